/*
 * Supplies one of three values on demand as a Kotlin zero-argument function, with the branch fixed
 * by the index given at construction.
 */
package app.suppliers;

import io.ktor.http.CookieDateParser;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.RestartRequiredMessage;
import org.jellyfin.sdk.model.api.request.GetAlbumArtistsRequest;

public final class IndexedAlbumArtistsCookieDateSupplier implements Function0 {
    public final int index;

    public IndexedAlbumArtistsCookieDateSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Indices 0 and 1 pick explicit branches, and every other int, negative ones included,
        // falls to default and returns RestartRequiredMessage.b().
        switch (this.index) {
            case 0:
                return GetAlbumArtistsRequest.d();
            case 1:
                return CookieDateParser.g();
            default:
                return RestartRequiredMessage.b();
        }
    }
}
