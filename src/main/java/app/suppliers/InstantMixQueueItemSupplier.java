/*
 * Kotlin zero-argument function whose invoke() switches on the variant given at construction and
 * returns one of two static-call results, calling again on every invoke with no stored result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayQueueItem;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromArtists2Request;

public final class InstantMixQueueItemSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public InstantMixQueueItemSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetInstantMixFromArtists2Request.c();
            // Every variant but 0, including negative values, is handled by this branch.
            default:
                return SyncPlayQueueItem.b();
        }
    }
}
