/*
 * A Function0 that yields either GetInstantMixFromAlbumRequest.d() or
 * SyncPlayLibraryAccessDeniedUpdate.a(), selected by the int stored at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayLibraryAccessDeniedUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromAlbumRequest;

public final class InstantMixAlbumOrLibraryAccessSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public InstantMixAlbumOrLibraryAccessSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Only exactly 0 reaches the first call; the default arm catches every other int, so an
        // out-of-range variant never throws here.
        switch (this.variant) {
            case 0:
                return GetInstantMixFromAlbumRequest.d();
            default:
                return SyncPlayLibraryAccessDeniedUpdate.a();
        }
    }
}
