/*
 * Logs a trailer audio event with the current page index, that page's trailer key, the
 * milliseconds since the activity's start time, and the event key passed in.
 */
package com.garretec.mobile.ui.player;

import android.os.SystemClock;

import com.garretec.tv.data.model.TrailerInfo;

import kotlin.jvm.functions.Function0;

public final class TrailerAudioLogAction implements Function0 {
    public final /* synthetic */ TrailerPlayerActivity activity;
    public final /* synthetic */ String key;

    public TrailerAudioLogAction(TrailerPlayerActivity trailerPlayerActivity, String str) {
        this.activity = trailerPlayerActivity;
        this.key = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TrailerPlayerActivity trailerPlayerActivity = this.activity;
        // getTrailers().get(index) throws if the index is outside the list, so the activity's
        // index must point at a loaded trailer.
        Z8.a_2.a.d("[TrailerAudio] page=%d key=%s elapsedMs=%d event=%s", new Object[]{Integer.valueOf(trailerPlayerActivity.index), ((TrailerInfo) trailerPlayerActivity.getTrailers().get(trailerPlayerActivity.index)).getKey(), Long.valueOf(SystemClock.elapsedRealtime() - trailerPlayerActivity.startedAt), kotlin.text.y_2.y0(512, this.key)});
        return O5.F_2.a;
    }
}
