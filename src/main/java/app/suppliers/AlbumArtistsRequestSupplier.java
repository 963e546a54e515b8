/*
 * Picks one of three no-argument static calls by a selector fixed at construction and returns that
 * call's result from invoke.
 */
package app.suppliers;

import io.ktor.http.CookieDateParser;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ScheduledTaskEndedMessage;
import org.jellyfin.sdk.model.api.request.GetAlbumArtistsRequest;

public final class AlbumArtistsRequestSupplier implements Function0 {
    public final int selector;

    public AlbumArtistsRequestSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetAlbumArtistsRequest.n();
            case 1:
                return CookieDateParser.i();
            default:
                // Selectors other than 0 and 1, such as 2 or -1, fall through to this branch.
                return ScheduledTaskEndedMessage.b();
        }
    }
}
