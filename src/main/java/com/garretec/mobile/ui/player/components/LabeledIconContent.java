/*
 * Forwards a stored progress value, icon, label and modifier to
 * GestureFeedbackOverlay2.IconProgressFeedback each time it is invoked as composable content.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class LabeledIconContent implements Function2 {
    public final float progress;
    public final B0.d_2 icon;
    public final String label;
    public final Modifier modifier;

    public LabeledIconContent(float progress, B0.d_2 icon, String label, Modifier modifier, int i) {
        this.progress = progress;
        this.icon = icon;
        this.label = label;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = b0.L0_2.a(1);
        B0.d_2 icon = this.icon;
        String label = this.label;
        Modifier modifier = this.modifier;
        GestureFeedbackOverlay2.IconProgressFeedback(this.progress, icon, label, modifier, composer, flags);
        return O5.F_2.a;
    }
}
