/*
 * Returns either a GetTrailersRequest or a LiveTvServiceInfo static call result, picked by the
 * selector fixed at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LiveTvServiceInfo;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersOrLiveTvInfoSupplier implements Function0 {
    public final int selector;

    public TrailersOrLiveTvInfoSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetTrailersRequest.y();
            default:
                // This class uses LiveTvServiceInfo method a, whereas TrailersServiceInfoSupplier
                // uses method b.
                return LiveTvServiceInfo.a();
        }
    }
}
