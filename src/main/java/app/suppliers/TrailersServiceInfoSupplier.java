/*
 * Picks, by a final selector, one of two static calls and returns that call's result from invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LiveTvServiceInfo;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersServiceInfoSupplier implements Function0 {
    public final int selector;

    public TrailersServiceInfoSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // This branch is for selector 0 only; any other value, for example 1 or -1, goes
                // to the default.
                return GetTrailersRequest.v();
            default:
                return LiveTvServiceInfo.b();
        }
    }
}
