/*
 * Supplies a value chosen by kind: any non-zero kind returns PlaybackStopInfo.b(), and zero
 * returns k1_2.f of Boolean.FALSE.
 */
package com.garretec.mobile.ui.auth;

import b0.k1_2;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.PlaybackStopInfo;

public final class PlaybackStopDefaultSupplier implements Function0 {
    public final int kind;

    public PlaybackStopDefaultSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // kind is final, so one instance always takes the same branch; kinds 2 and -5 both take
        // the PlaybackStopInfo path.
        return i != 0 ? PlaybackStopInfo.b() : k1_2.f(Boolean.FALSE);
    }
}
