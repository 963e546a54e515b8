/*
 * Wraps a two-way choice of static calls in Function0 and resolves the choice by kind when invoke
 * runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataOptions;
import org.jellyfin.sdk.model.api.request.OnPlaybackProgressRequest;

public final class PlaybackMetadataSupplier implements Function0 {
    public final int kind;

    public PlaybackMetadataSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // An instance made with any value other than 0 always returns the default call's result.
        switch (this.kind) {
            case 0:
                return OnPlaybackProgressRequest.c();
            default:
                return MetadataOptions.b();
        }
    }
}
