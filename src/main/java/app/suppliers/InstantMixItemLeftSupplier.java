/*
 * Wraps GetInstantMixFromItemRequest.b() and SyncPlayUserLeftUpdate.a() as a Kotlin Function0,
 * picking one by the kind fixed when the instance is made.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayUserLeftUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromItemRequest;

public final class InstantMixItemLeftSupplier implements Function0 {
    public final int kind;

    public InstantMixItemLeftSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetInstantMixFromItemRequest.b();
            // Taken for 1 and for any other non-zero kind.
            default:
                return SyncPlayUserLeftUpdate.a();
        }
    }
}
