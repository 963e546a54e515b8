/*
 * Replays a MembershipScreenKt.Text call with the stored text, icon and modifier each time it is
 * invoked with a composer.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {
    public final String text;
    public final B0.d_2 icon;
    public final Modifier modifier;

    public IconComposable(String text, B0.d_2 icon, Modifier modifier, int changed) {
        this.text = text;
        this.icon = icon;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj2 is ignored, and the flag value is always derived from the constant 385.
        MembershipScreenKt.Text(this.text, this.icon, this.modifier, (Composer) obj, b0.L0_2.a(385));
        return O5.F_2.a;
    }
}
