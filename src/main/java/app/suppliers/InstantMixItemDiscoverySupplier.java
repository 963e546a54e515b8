/*
 * Chooses among three static calls, including one on LocalServerDiscovery, by the int given at
 * construction, and runs the chosen call each time invoke() is used as a Function0.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.discovery.LocalServerDiscovery;
import org.jellyfin.sdk.model.api.SyncPlayUserLeftUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromItemRequest;

public final class InstantMixItemDiscoverySupplier implements Function0 {
    public final int kind;

    public InstantMixItemDiscoverySupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetInstantMixFromItemRequest.d();
            case 1:
                return LocalServerDiscovery.b();
            // kind 0 and kind 1 have their own branches, and 2 or any other value, negative ones
            // included, falls through to SyncPlayUserLeftUpdate.b().
            default:
                return SyncPlayUserLeftUpdate.b();
        }
    }
}
