/*
 * Shows QualityMenu.QualityDialog with the stored show flag, quality state and both callbacks,
 * always with the plain Modifier.a_2.b; ToggleRowContent differs only in passing a modifier from
 * its caller.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import episode.VideoQualityState;

public final class DanmakuToggleContent implements Function2 {
    public final boolean show;
    public final VideoQualityState state;
    public final Function0 onDismiss;
    public final Function1 onSelect;

    public DanmakuToggleContent(boolean show, VideoQualityState state, Function0 onDismiss, Function1 onSelect, int i) {
        this.show = show;
        this.state = state;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = b0.L0_2.a(1);
        Modifier.a_2 modifier = Modifier.a_2.b;
        QualityMenu.QualityDialog(show, this.state, this.onDismiss, onSelect, modifier, composer, flags);
        return O5.F_2.a;
    }
}
