/*
 * Invoking it calls JavaUtilsKt.AudioTrackPanel with the stored flag, the AudioTrackState and two
 * callbacks, plus the composer cast from the first argument. Modifier.a_2.b is always passed as
 * the modifier; no modifier is captured.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import episode.AudioTrackState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ModifierPanelContent implements Function2 {
    public final boolean enabled;
    public final AudioTrackState audioTrackState;
    public final Function0 onClick;
    public final Function1 onChange;

    /**
     * enabled, audioTrackState, onClick and onChange are stored in the order AudioTrackPanel takes
     * them.
     */
    public ModifierPanelContent(boolean enabled, AudioTrackState audioTrackState, Function0 function0, Function1 function1, int n) {
        this.enabled = enabled;
        this.audioTrackState = audioTrackState;
        this.onClick = function0;
        this.onChange = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Computed from the fixed argument 1, not from any stored value, so every invoke passes
        // the same int.
        int changed = b0.L0_2.a(1);
        Modifier.a_2 baseModifier = Modifier.a_2.b;
        JavaUtilsKt.AudioTrackPanel(this.enabled, this.audioTrackState, this.onClick, this.onChange, baseModifier, composer, changed);
        return O5.F_2.a;
    }
}
