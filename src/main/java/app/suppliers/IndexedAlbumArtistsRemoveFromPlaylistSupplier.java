/*
 * Zero-argument Kotlin function whose fixed index selects between two static calls each time
 * invoke runs, with nothing cached between calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.RemoveFromPlaylistRequestDto;
import org.jellyfin.sdk.model.api.request.GetAlbumArtistsRequest;

public final class IndexedAlbumArtistsRemoveFromPlaylistSupplier implements Function0 {
    public final int index;

    public IndexedAlbumArtistsRemoveFromPlaylistSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 reaches GetAlbumArtistsRequest.r(), and any other index, such as 1 or -1, returns
        // RemoveFromPlaylistRequestDto.a().
        switch (this.index) {
            case 0:
                return GetAlbumArtistsRequest.r();
            default:
                return RemoveFromPlaylistRequestDto.a();
        }
    }
}
