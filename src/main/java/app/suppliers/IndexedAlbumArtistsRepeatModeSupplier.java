/*
 * Yields one of two values lazily through Function0, choosing by the index stored when the
 * instance was built.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.RepeatMode;
import org.jellyfin.sdk.model.api.request.GetAlbumArtistsRequest;

public final class IndexedAlbumArtistsRepeatModeSupplier implements Function0 {
    public final int index;

    public IndexedAlbumArtistsRepeatModeSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 gives GetAlbumArtistsRequest.l(), and all other values take the default branch.
        switch (this.index) {
            case 0:
                return GetAlbumArtistsRequest.l();
            default:
                return RepeatMode.a();
        }
    }
}
