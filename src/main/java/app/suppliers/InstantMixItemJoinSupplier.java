/*
 * Lets one Function0 class stand for either GetInstantMixFromItemRequest.c() or
 * SyncPlayUserJoinedUpdate.a(), with the constructor's kind deciding which.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayUserJoinedUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromItemRequest;

public final class InstantMixItemJoinSupplier implements Function0 {
    public final int kind;

    public InstantMixItemJoinSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetInstantMixFromItemRequest.c();
            // Every kind except 0 ends here, so kind 1 returns SyncPlayUserJoinedUpdate.a().
            default:
                return SyncPlayUserJoinedUpdate.a();
        }
    }
}
