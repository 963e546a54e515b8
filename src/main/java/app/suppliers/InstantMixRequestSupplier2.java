/*
 * Three-way Kotlin zero-argument function: invoke() switches on the variant fixed in the
 * constructor and returns the result of one of three static calls, made anew on each invocation.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.discovery.AddressCandidateHelper;
import org.jellyfin.sdk.model.api.SyncPlayPlayQueueUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromArtists2Request;

public final class InstantMixRequestSupplier2 implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public InstantMixRequestSupplier2(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetInstantMixFromArtists2Request.a();
            // The only case here that reaches into the discovery package instead of the API model
            // types.
            case 1:
                return AddressCandidateHelper.a();
            // Covers every variant except 0 and 1, including negative values and anything above 1.
            default:
                return SyncPlayPlayQueueUpdate.b();
        }
    }
}
