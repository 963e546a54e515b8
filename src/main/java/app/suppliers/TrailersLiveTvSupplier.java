/*
 * Wraps a choice between two static calls in Function0, keyed by kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LiveTvInfo;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersLiveTvSupplier implements Function0 {
    public final int kind;

    public TrailersLiveTvSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Every kind except 0, negatives included, takes the default call.
        switch (this.kind) {
            case 0:
                return GetTrailersRequest.G();
            default:
                return LiveTvInfo.a();
        }
    }
}
