/*
 * Adapts two static SDK calls to Kotlin's Function0, so they can be passed where a lazy
 * no-argument producer is expected. The stored kind picks the call.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayUserAccessType;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromArtistsRequest;

public final class InstantMixArtistsAccessSupplier implements Function0 {
    public final int kind;

    public InstantMixArtistsAccessSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetInstantMixFromArtistsRequest.a();
            // Any kind except 0 reaches this branch, so only 0 runs
            // GetInstantMixFromArtistsRequest.a().
            default:
                return SyncPlayUserAccessType.a();
        }
    }
}
