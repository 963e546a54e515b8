/*
 * Given a Composer and flag word, passes the stored onClick action and the icon content from
 * ComposableSingletons to f0_2.c.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DetailBackButtonLambda implements Function2 {
    /**
     * Forwarded unchanged as the first argument of f0_2.c on each invoke that passes the D check.
     */
    public final Function0 onClick;

    public DetailBackButtonLambda(Function0 function0) {
        this.onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        // Flags whose low two bits are 2 make D's second argument false; when D returns false
        // nothing is built and x is called.
        if (composer.D(iIntValue & 1, (iIntValue & 3) != 2)) {
            ComposableSingletons.INSTANCE.getClass();
            Function3 iconContent = ComposableSingletons.getIconContent();
            androidx.compose.material3.f0_2.c(this.onClick, null, false, null, null, null, iconContent, composer, 805306368, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
