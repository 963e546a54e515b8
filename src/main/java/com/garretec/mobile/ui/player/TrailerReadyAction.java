/*
 * Marks the trailer activity as ready and sets its playback state to Ready, then logs timing. It
 * then sends two scripts: one applies the current mute setting, and one plays or pauses.
 */
package com.garretec.mobile.ui.player;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

public final class TrailerReadyAction implements Function0 {
    public final /* synthetic */ TrailerPlayerActivity activity;
    public final /* synthetic */ String key;

    public TrailerReadyAction(TrailerPlayerActivity trailerPlayerActivity, String str) {
        this.activity = trailerPlayerActivity;
        this.key = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.activity.ready = true;
        this.activity.setPlayback(TrailerPlayback.copy$default(this.activity.getPlayback(), PlaybackState.Ready, 0.0f, 0.0f, null, false, 243));
        Z8.a_2.a.i("[Trailer] ready key=%s elapsedMs=%d foreground=%s scrolling=%s", new Object[]{this.key, Long.valueOf(SystemClock.elapsedRealtime() - this.activity.startedAt), Boolean.valueOf(this.activity.foreground), Boolean.valueOf(this.activity.scrolling)});
        // The mute script is sent before the play or pause script, so the mute setting is already
        // in place when playback starts.
        this.activity.script("trailerSetMuted(" + this.activity.getMuted() + ")");
        TrailerPlayerActivity trailerPlayerActivity = this.activity;
        // Play is sent only when the activity is in the foreground and not scrolling; for example,
        // foreground true with scrolling true gives trailerPause().
        String str = (trailerPlayerActivity.foreground && !trailerPlayerActivity.scrolling) ? "trailerPlay()" : "trailerPause()";
        this.activity.script(str);
        return O5.F_2.a;
    }
}
