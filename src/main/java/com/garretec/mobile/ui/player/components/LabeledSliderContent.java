/*
 * Holds everything a labeled progress readout needs (fraction, label, value text, active flag and
 * modifier) and passes it unchanged to GestureFeedbackOverlay2.LabeledProgressFeedback on each
 * invoke.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class LabeledSliderContent implements Function2 {
    public final float progress;
    public final String label;
    public final String valueText;
    public final boolean active;
    public final Modifier.a_2 modifier;

    public LabeledSliderContent(float progress, String label, String valueText, boolean active, Modifier.a_2 modifier, int i) {
        this.progress = progress;
        this.label = label;
        this.valueText = valueText;
        this.active = active;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // As in the other feedback wrappers, the incoming int is only unboxed, which acts as a
        // null check, and b0.L0_2.a(1) supplies the flags.
        int flags = b0.L0_2.a(1);
        boolean active = this.active;
        Modifier.a_2 modifier = this.modifier;
        GestureFeedbackOverlay2.LabeledProgressFeedback(progress, label, this.valueText, active, modifier, composer, flags);
        return O5.F_2.a;
    }
}
