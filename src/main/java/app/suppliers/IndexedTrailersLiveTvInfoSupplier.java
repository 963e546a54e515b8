/*
 * Two-branch Function0 keyed by the index passed to its constructor, re-running the chosen static
 * call on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LiveTvInfo;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class IndexedTrailersLiveTvInfoSupplier implements Function0 {
    public final int index;

    public IndexedTrailersLiveTvInfoSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 returns GetTrailersRequest.r(), and any other value returns LiveTvInfo.b().
        switch (this.index) {
            case 0:
                return GetTrailersRequest.r();
            default:
                return LiveTvInfo.b();
        }
    }
}
