/*
 * Handles a trailer player state report passed as a string key. It logs the state, page and
 * elapsed time, then maps the key onto the activity's TrailerPlayback state. Ended and paused
 * reports cancel the pending timeout. A playing report is accepted only when the activity is in
 * the foreground and not scrolling.
 */
package com.garretec.mobile.ui.player;

import android.os.SystemClock;

import com.garretec.mobile.domain.discover.TrailerFeedRepository;

import kotlin.jvm.functions.Function0;

public final class TrailerStateChangeAction implements Function0 {
    public final /* synthetic */ String key;
    public final /* synthetic */ TrailerPlayerActivity activity;

    public TrailerStateChangeAction(TrailerPlayerActivity trailerPlayerActivity, String str) {
        this.key = str;
        this.activity = trailerPlayerActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TrailerPlayerActivity trailerPlayerActivity = this.activity;
        String str = this.key;
        Z8.a_2.a.i("[Trailer] state=%s page=%d elapsedMs=%d", new Object[]{str, Integer.valueOf(trailerPlayerActivity.index), Long.valueOf(SystemClock.elapsedRealtime() - trailerPlayerActivity.startedAt)});
        // "0" ended, "1" playing, "2" paused
        switch (str) {
            // Ended and paused are applied whatever the foreground or scrolling flags, so a
            // stopped trailer is always recorded.
            case "0":
                trailerPlayerActivity.cancelTimeout();
                trailerPlayerActivity.setPlayback(TrailerPlayback.copy$default(trailerPlayerActivity.getPlayback(), PlaybackState.Ended, 0.0f, 0.0f, null, false, 251));
                break;
            case "1":
                // Accepting a playing report also marks the current item as selected in the feed
                // repository, when one is set.
                if (trailerPlayerActivity.foreground && !trailerPlayerActivity.scrolling) {
                    trailerPlayerActivity.cancelTimeout();
                    TrailerFeedRepository trailerFeedRepository = trailerPlayerActivity.discovery;
                    // With a null repository the selection is skipped, but the state still changes
                    // to Playing.
                    if (trailerFeedRepository != null) {
                        trailerFeedRepository.select(((TrailerPlayerItem) trailerPlayerActivity.getItems().get(trailerPlayerActivity.index)).getId(), true);
                    }
                    trailerPlayerActivity.setPlayback(TrailerPlayback.copy$default(trailerPlayerActivity.getPlayback(), PlaybackState.Playing, 0.0f, 0.0f, null, false, 187));
                    break;
                }
                // Playback started while not visible: pause it again.
                trailerPlayerActivity.script("trailerPause()");
                // Returns without cancelling the timeout or updating the playback state, so both
                // stay as they were.
                return O5.F_2.a;
            case "2":
                trailerPlayerActivity.cancelTimeout();
                trailerPlayerActivity.setPlayback(TrailerPlayback.copy$default(trailerPlayerActivity.getPlayback(), PlaybackState.Paused, 0.0f, 0.0f, null, false, 251));
                break;
            // Any other key is only logged.
            default:
                break;
        }
        return O5.F_2.a;
    }
}
