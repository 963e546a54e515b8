/*
 * Composable content that shows GestureFeedbackOverlay2.PercentFeedback for the stored value and
 * modifier; the int it receives is only checked for null.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class IconContent implements Function2 {
    public final float value;
    public final Modifier.a_2 modifier;

    public IconContent(float value, Modifier.a_2 modifier, int i) {
        this.value = value;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flag value comes from b0.L0_2.a(1), not from the int that was passed in.
        int flags = b0.L0_2.a(1);
        GestureFeedbackOverlay2.PercentFeedback(value, modifier, composer, flags);
        return O5.F_2.a;
    }
}
