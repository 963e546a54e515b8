/*
 * Supplies a value chosen by kind: any non-zero kind returns PlaybackStartInfo.e(), and zero
 * returns k1_2.f of the empty string.
 */
package com.garretec.mobile.ui.auth;

import b0.k1_2;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.PlaybackStartInfo;

public final class PlaybackStartSupplier implements Function0 {
    public final int kind;

    public PlaybackStartSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // kind is final, so one instance always takes the same branch; kinds 1 and -1 both take
        // the PlaybackStartInfo path.
        return i != 0 ? PlaybackStartInfo.e() : k1_2.f("");
    }
}
