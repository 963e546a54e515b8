/*
 * Holds a text and a color and calls SectionTitle with them and the received composer, using flags
 * built from 1.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class LabelCall implements Function2 {
    public final String text;
    /**
     * Color held as a raw long and passed through unchanged.
     */
    public final long textColor;

    public LabelCall(int changed, String text, long textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changedFlags = L0_2.a(1);
        SettingsComponents.SectionTitle(this.text, textColor, composer, changedFlags);
        return O5.F_2.a;
    }
}
