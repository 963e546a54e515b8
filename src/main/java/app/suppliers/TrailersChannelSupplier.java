/*
 * Defers one of two static calls until invoke, with kind choosing which.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ListingsProviderInfo;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersChannelSupplier implements Function0 {
    public final int kind;

    public TrailersChannelSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // 0 selects the trailers request call; any other value selects the default.
        switch (this.kind) {
            case 0:
                return GetTrailersRequest.A();
            default:
                return ListingsProviderInfo.c();
        }
    }
}
