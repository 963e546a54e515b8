/*
 * Supplies one of two static-call results through Function0, chosen by its fixed index.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LiveTvOptions;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class IndexedTrailersLiveTvOptionsSupplier implements Function0 {
    public final int index;

    public IndexedTrailersLiveTvOptionsSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 gives GetTrailersRequest.H(), and every other index gives LiveTvOptions.c().
        switch (this.index) {
            case 0:
                return GetTrailersRequest.H();
            default:
                return LiveTvOptions.c();
        }
    }
}
