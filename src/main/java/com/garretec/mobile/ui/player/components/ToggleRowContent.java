/*
 * Shows QualityMenu.QualityDialog with the stored show flag, quality state, dismiss and select
 * callbacks, and a modifier from the caller; apart from that it matches DanmakuToggleContent,
 * which always uses Modifier.a_2.b.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import episode.VideoQualityState;

public final class ToggleRowContent implements Function2 {
    public final boolean show;
    public final VideoQualityState state;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final Modifier modifier;

    /**
     * The final int parameter is accepted but not stored; only the five values above reach the
     * dialog.
     */
    public ToggleRowContent(boolean show, VideoQualityState state, Function0 onDismiss, Function1 onSelect, Modifier modifier, int i) {
        this.show = show;
        this.state = state;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags come from b0.L0_2.a(1), and the incoming int is only unboxed.
        int flags = b0.L0_2.a(1);
        Function1 onSelect = this.onSelect;
        Modifier modifier = this.modifier;
        QualityMenu.QualityDialog(this.show, state, this.onDismiss, onSelect, modifier, composer, flags);
        return O5.F_2.a;
    }
}
