/*
 * Supplies one of two values through Kotlin's Function0, chosen by the variant set in the
 * constructor; each invoke() reruns the static call.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryStorageDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersLibrarySupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public TrailersLibrarySupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetTrailersRequest.a();
            // Every variant other than 0, negatives too, takes this branch.
            default:
                return LibraryStorageDto.a();
        }
    }
}
