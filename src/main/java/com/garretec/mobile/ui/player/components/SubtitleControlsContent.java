/*
 * Holds a SubtitleUiItem, a click callback and an int, and on each invoke forwards the item and
 * callback with the composer to SubtitleMenuKt.onlineSubtitleItem.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.subtitle.SubtitleUiItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubtitleControlsContent implements Function2 {
    public final SubtitleUiItem subtitleState;
    public final Function0 onClick;
    public final int changedBits;

    public SubtitleControlsContent(SubtitleUiItem subtitleState, Function0 onClick, int changedBits) {
        this.subtitleState = subtitleState;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // Bit 0 of changedBits is forced on before b0.L0_2.a, e.g. 2 becomes 3; the value of p2
        // does not reach the call.
        SubtitleMenuKt.onlineSubtitleItem(this.subtitleState, this.onClick, composer, b0.L0_2.a(this.changedBits | 1));
        return O5.F_2.a;
    }
}
