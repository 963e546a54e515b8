/*
 * Captures a SubtitleUiItem, two no-argument callbacks, two one-argument callbacks, a nested
 * Function2 body and an enabled flag, and on invoke passes all seven, in field order, with the
 * composer to SubtitleMenuKt.subtitleEntry.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.subtitle.SubtitleUiItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubtitleSectionContent implements Function2 {
    public final SubtitleUiItem subtitleState;
    public final Function0 onClose;
    public final Function0 onReset;
    public final Function1 onChange;
    public final Function1 onSelect;
    /**
     * content is only forwarded to subtitleEntry; invoke never calls it itself.
     */
    public final Function2 content;
    public final boolean enabled;

    public SubtitleSectionContent(SubtitleUiItem subtitleState, Function0 onClose, Function0 onReset, Function1 onChange, Function1 onSelect, Function2 content, boolean enabled, int i) {
        this.subtitleState = subtitleState;
        this.onClose = onClose;
        this.onReset = onReset;
        this.onChange = onChange;
        this.onSelect = onSelect;
        this.content = content;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The flag argument is fixed at b0.L0_2.a(1), independent of p2 and of the constructor's
        // trailing int.
        SubtitleMenuKt.subtitleEntry(this.subtitleState, this.onClose, this.onReset, this.onChange, this.onSelect, this.content, this.enabled, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
