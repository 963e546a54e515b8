/*
 * Toggles playback from the current playback state: it pauses when the state holds a
 * PlaybackState2.Playing and resumes otherwise.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class PlayPauseToggleAction implements Function0 {
    public final /* synthetic */ PlayerViewModel player;
    public final /* synthetic */ MutableState state;

    public PlayPauseToggleAction(PlayerViewModel playerViewModel, MutableState state) {
        this.player = playerViewModel;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any other state, including null, counts as not playing, so the toggle resumes.
        boolean playing = this.state.getValue() instanceof PlaybackState2.Playing;
        if (playing) {
            this.player.pausePlayback();
        } else {
            this.player.resumePlayback();
        }
        return kotlin.Unit.INSTANCE;
    }
}
