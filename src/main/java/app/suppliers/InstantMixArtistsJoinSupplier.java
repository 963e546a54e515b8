/*
 * Makes GetInstantMixFromArtistsRequest.c() and SyncPlayUserJoinedUpdate.b() available through one
 * Function0 class, chosen per instance by the kind given when it is constructed.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayUserJoinedUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromArtistsRequest;

public final class InstantMixArtistsJoinSupplier implements Function0 {
    public final int kind;

    public InstantMixArtistsJoinSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetInstantMixFromArtistsRequest.c();
            // This is the fallback for every kind other than 0, for example 1.
            default:
                return SyncPlayUserJoinedUpdate.b();
        }
    }
}
