/*
 * Captures a label, two selection booleans, a click callback and two int bit sets, and on invoke
 * forwards them with the composer to SubtitleMenuKt.toggleOption in the order label, selected,
 * onClick, enabled, checked.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledFieldContent implements Function2 {
    public final String label;
    public final boolean selected;
    public final Function0 onClick;
    public final boolean enabled;
    public final boolean checked;
    public final int changedBits;
    public final int changedBits2;

    public LabeledFieldContent(String label, boolean selected, Function0 onClick, boolean enabled, boolean checked, int changedBits, int changedBits2) {
        this.label = label;
        this.selected = selected;
        this.onClick = onClick;
        this.enabled = enabled;
        this.checked = checked;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // changedBits is OR-ed with 1 before b0.L0_2.a, so bit 0 is always set (6 becomes 7),
        // while changedBits2 is passed through untouched.
        SubtitleMenuKt.toggleOption(this.label, this.selected, this.onClick, this.enabled, this.checked, composer, b0.L0_2.a(this.changedBits | 1), this.changedBits2);
        return O5.F_2.a;
    }
}
