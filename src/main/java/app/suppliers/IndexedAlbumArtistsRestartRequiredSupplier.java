/*
 * Function0 that picks one of two static calls by its constructor index and evaluates that call
 * afresh on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.RestartRequiredMessage;
import org.jellyfin.sdk.model.api.request.GetAlbumArtistsRequest;

public final class IndexedAlbumArtistsRestartRequiredSupplier implements Function0 {
    public final int index;

    public IndexedAlbumArtistsRestartRequiredSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // The result is typed Object, so callers must cast it; index 0 selects the first branch
        // and anything else the second.
        switch (this.index) {
            case 0:
                return GetAlbumArtistsRequest.i();
            default:
                return RestartRequiredMessage.a();
        }
    }
}
