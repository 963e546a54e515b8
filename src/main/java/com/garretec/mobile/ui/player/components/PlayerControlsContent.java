/*
 * Stores every argument of SubtitleMenuKt.subtitleSelectionDialog and repeats that call with the
 * same values each time the Composer runs this lambda. Fourteen captured values are forwarded in
 * the order they were captured, followed by the composer and flags derived from a fixed constant.
 * No value is changed or checked along the way. Only the cast of p2 can fail: it throws if p2 is
 * null or not an Integer.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.media3.common.Player;

import app.appearance.SubtitlePrefsStore;
import com.garretec.mobile.ui.player.SubtitleEngine;
import com.garretec.mobile.ui.player.SubtitleState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restartable composable lambda that calls {@link SubtitleMenuKt#subtitleSelectionDialog} again
 * with the captured arguments.
 */
public final class PlayerControlsContent implements Function2 {

    /**
     * These fields mirror the dialog's parameters in order, so adding or reordering a parameter
     * there means changing the fields, the constructor and the call in invoke together.
     */
    public final boolean isVisible;
    public final SubtitlePrefsStore playerState;
    public final Player player;
    public final Function1 onTrackSelected;
    public final SubtitleState subtitleState;
    /**
     * All three lists are raw List values, so passing tracks, audioTracks and subtitleTracks in
     * the wrong order would compile and feed the wrong list.
     */
    public final List tracks;
    public final List audioTracks;
    public final List subtitleTracks;
    public final SubtitleEngine controlsState;
    /**
     * onPlayPause, onNext and onPrevious share the type Function0, so the compiler cannot catch a
     * swap between them either.
     */
    public final Function0 onPlayPause;
    public final Function0 onNext;
    public final Function0 onPrevious;
    public final Function1 onSpeedChanged;
    public final Function1 onSubtitleCue;
    public final Function2 content;

    public PlayerControlsContent(boolean isVisible, SubtitlePrefsStore playerState, Player player, Function1 onTrackSelected, SubtitleState subtitleState, List tracks, List audioTracks, List subtitleTracks, SubtitleEngine controlsState, Function0 onPlayPause, Function0 onNext, Function0 onPrevious, Function1 onSpeedChanged, Function1 onSubtitleCue, Function2 content, int changed) {
        this.isVisible = isVisible;
        this.playerState = playerState;
        this.player = player;
        this.onTrackSelected = onTrackSelected;
        this.subtitleState = subtitleState;
        this.tracks = tracks;
        this.audioTracks = audioTracks;
        this.subtitleTracks = subtitleTracks;
        this.controlsState = controlsState;
        this.onPlayPause = onPlayPause;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onSpeedChanged = onSpeedChanged;
        this.onSubtitleCue = onSubtitleCue;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer p0 = (Composer) p1;
        ((Integer) p2).getClass();
        // The flags come from b0.L0_2.a applied to the constant 805306369. The Integer in p2 is
        // not used to compute them.
        int flags = b0.L0_2.a(805306369);
        Function1 onSubtitleCue = PlayerControlsContent.this.onSubtitleCue;
        Function2 content = PlayerControlsContent.this.content;

        // The order is: the visibility flag, the prefs store, the player, the track callback, the
        // subtitle state, the three lists, the engine, three Function0 callbacks, two Function1
        // callbacks and the content lambda.
        SubtitleMenuKt.subtitleSelectionDialog(PlayerControlsContent.this.isVisible, PlayerControlsContent.this.playerState, PlayerControlsContent.this.player, PlayerControlsContent.this.onTrackSelected, PlayerControlsContent.this.subtitleState, PlayerControlsContent.this.tracks, PlayerControlsContent.this.audioTracks, PlayerControlsContent.this.subtitleTracks, PlayerControlsContent.this.controlsState, PlayerControlsContent.this.onPlayPause, PlayerControlsContent.this.onNext, PlayerControlsContent.this.onPrevious, PlayerControlsContent.this.onSpeedChanged, onSubtitleCue, content, p0, flags);
        return O5.F_2.a;
    }
}
