/*
 * Kotlin zero-argument function returning one of two static-call results, selected by the variant
 * passed to the constructor; every invoke() repeats the call, and nothing is cached.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayStateUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromArtistsRequest;

public final class InstantMixStateSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public InstantMixStateSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetInstantMixFromArtistsRequest.b();
            // Any variant that is not 0, negative ones too, lands here.
            default:
                return SyncPlayStateUpdate.a();
        }
    }
}
