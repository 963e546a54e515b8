/*
 * Chooses by a final selector between static calls on GetTrailersRequest and LiveTvServiceStatus,
 * and returns the result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LiveTvServiceStatus;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersLiveTvStatusSupplier implements Function0 {
    public final int selector;

    public TrailersLiveTvStatusSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetTrailersRequest.t();
            default:
                // Taken for every selector except 0, such as 1.
                return LiveTvServiceStatus.a();
        }
    }
}
