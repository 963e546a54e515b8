/*
 * Keeps a text, a click callback, two booleans and an int, and on invoke forwards them to
 * DanmakuComposables.sectionHeader together with the composer.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledToggleContent implements Function2 {
    public final String text;
    public final boolean selected;
    public final Function0 onClick;
    public final boolean enabled;
    public final int changedBits;

    /**
     * Parameter order differs from field order: changedBits comes first and onClick precedes
     * selected, so positional callers must follow this signature.
     */
    public LabeledToggleContent(int changedBits, String text, Function0 onClick, boolean selected, boolean enabled) {
        this.text = text;
        this.selected = selected;
        this.onClick = onClick;
        this.enabled = enabled;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // changedBits | 1 sets bit 0 before b0.L0_2.a, e.g. 4 becomes 5.
        DanmakuComposables.sectionHeader(b0.L0_2.a(this.changedBits | 1), composer, this.text, this.onClick, this.selected, this.enabled);
        return O5.F_2.a;
    }
}
