/*
 * Composable body for a membership notice. It shows the given text when there is one; otherwise it
 * shows the prefix followed by a fixed suffix.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class MembershipNoticeLambda implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ String prefix;

    public MembershipNoticeLambda(String str, String str2) {
        this.text = str;
        this.prefix = str2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        // For example, an integer of 2 makes (2 & 3) != 2 false and gives 0 as the first argument;
        // the result decides between emitting the text and calling composer.x().
        if (composer.D(iIntValue & 1, (iIntValue & 3) != 2)) {
            String str = this.text;
            // Only a null text falls back to the prefix form; an empty text is passed on as it is.
            if (str == null) {
                str = androidx.activity.r_2.c(new StringBuilder(), this.prefix, " 需要会员权益");
            }
            C5_2.b(str, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
