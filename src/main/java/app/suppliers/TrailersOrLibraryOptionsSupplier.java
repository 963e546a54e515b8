/*
 * Supplies either GetTrailersRequest.m() or LibraryOptions.l() through Function0.invoke(), chosen
 * by a fixed int.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptions;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersOrLibraryOptionsSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public TrailersOrLibraryOptionsSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the trailer request call; 1, -1 or any other int yields
        // LibraryOptions.l(), recomputed per call.
        switch (this.variant) {
            case 0:
                return GetTrailersRequest.m();
            default:
                return LibraryOptions.l();
        }
    }
}
