/*
 * Supplies, via Function0, the result of one of two static calls, picked by its constructor index
 * and run again on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataRefreshMode;
import org.jellyfin.sdk.model.api.request.OnPlaybackStartRequest;

public final class IndexedPlaybackStartMetadataRefreshSupplier implements Function0 {
    public final int index;

    public IndexedPlaybackStartMetadataRefreshSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 returns OnPlaybackStartRequest.b(), and any other value returns
        // MetadataRefreshMode.a().
        switch (this.index) {
            case 0:
                return OnPlaybackStartRequest.b();
            default:
                return MetadataRefreshMode.a();
        }
    }
}
