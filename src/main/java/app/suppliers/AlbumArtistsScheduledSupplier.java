/*
 * Returns the result of one of four static calls from invoke. A final selector, set in the
 * constructor, decides which call runs.
 */
package app.suppliers;

import io.ktor.http.CookieDateParser;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ScheduledTasksInfoMessage;
import org.jellyfin.sdk.model.api.request.GetAlbumArtistsRequest;

public final class AlbumArtistsScheduledSupplier implements Function0 {
    public final int selector;

    public AlbumArtistsScheduledSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetAlbumArtistsRequest.k();
            case 1:
                // Case 1 is the only branch here that passes an argument, a string literal.
                // AlbumArtistsTaskInfoSupplier makes the same call for its case 1.
                return b0.k1_2.f("");
            case 2:
                return CookieDateParser.d();
            default:
                return ScheduledTasksInfoMessage.c();
        }
    }
}
