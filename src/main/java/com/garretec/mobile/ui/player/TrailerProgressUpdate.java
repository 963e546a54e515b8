/*
 * Applies a rate and a second value to the activity's TrailerPlayback by replacing it with an
 * updated copy.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function0;

public final class TrailerProgressUpdate implements Function0 {
    public final /* synthetic */ double rate;
    public final /* synthetic */ double volume;
    public final /* synthetic */ TrailerPlayerActivity activity;

    public TrailerProgressUpdate(double d, double d2, TrailerPlayerActivity trailerPlayerActivity) {
        this.rate = d;
        this.volume = d2;
        this.activity = trailerPlayerActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        double d = this.rate;
        // Only finite values are applied; the second one must also be positive.
        if (Math.abs(d) <= Double.MAX_VALUE) {
            double d2 = this.volume;
            if (Math.abs(d2) <= Double.MAX_VALUE && d2 > 0.0d) {
                TrailerPlayerActivity trailerPlayerActivity = this.activity;
                TrailerPlayback playback = trailerPlayerActivity.getPlayback();
                float f = (float) d;
                // Negative rates are clamped, so -1.5 becomes 0.0 while 1.25 stays 1.25; the
                // second value is only narrowed to float.
                trailerPlayerActivity.setPlayback(TrailerPlayback.copy$default(playback, null, f < 0.0f ? 0.0f : f, (float) d2, null, false, 207));
            }
        }
        return O5.F_2.a;
    }
}
