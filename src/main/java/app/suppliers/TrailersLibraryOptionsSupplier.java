/*
 * Kotlin zero-argument function that picks one of two values by the variant fixed at construction,
 * making the chosen static call again on every invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryTypeOptionsDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersLibraryOptionsSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public TrailersLibraryOptionsSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetTrailersRequest.s();
            // Any variant except 0, including negative ones, ends up here.
            default:
                return LibraryTypeOptionsDto.c();
        }
    }
}
