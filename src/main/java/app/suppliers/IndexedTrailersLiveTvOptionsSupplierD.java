/*
 * Two-way Function0 whose fixed index decides which static call invoke forwards to.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LiveTvOptions;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class IndexedTrailersLiveTvOptionsSupplierD implements Function0 {
    public final int index;

    public IndexedTrailersLiveTvOptionsSupplierD(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 selects GetTrailersRequest.k(), and any other value selects LiveTvOptions.a().
        switch (this.index) {
            case 0:
                return GetTrailersRequest.k();
            default:
                return LiveTvOptions.a();
        }
    }
}
