/*
 * Behaves exactly like SubtitleControlsContent: the same three fields are forwarded with the
 * composer to SubtitleMenuKt.onlineSubtitleItem on every invoke.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.subtitle.SubtitleUiItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubtitleControlsPreviewContent implements Function2 {
    public final SubtitleUiItem subtitleState;
    public final Function0 onClick;
    public final int changedBits;

    public SubtitleControlsPreviewContent(SubtitleUiItem subtitleState, Function0 onClick, int changedBits) {
        this.subtitleState = subtitleState;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // changedBits | 1 guarantees an odd value goes to b0.L0_2.a, e.g. 0 becomes 1 and 8
        // becomes 9.
        SubtitleMenuKt.onlineSubtitleItem(this.subtitleState, this.onClick, composer, b0.L0_2.a(this.changedBits | 1));
        return O5.F_2.a;
    }
}
