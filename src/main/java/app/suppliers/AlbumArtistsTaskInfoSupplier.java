/*
 * Dispatches on a final selector to four static calls. Case 1 matches
 * AlbumArtistsScheduledSupplier, while cases 0, 2 and the default call different methods.
 */
package app.suppliers;

import io.ktor.http.CookieDateParser;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ScheduledTasksInfoMessage;
import org.jellyfin.sdk.model.api.request.GetAlbumArtistsRequest;

public final class AlbumArtistsTaskInfoSupplier implements Function0 {
    public final int selector;

    public AlbumArtistsTaskInfoSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetAlbumArtistsRequest.e();
            case 1:
                return b0.k1_2.f("");
            case 2:
                return CookieDateParser.e();
            default:
                // Selector 3 and any value outside 0 to 2 end here.
                return ScheduledTasksInfoMessage.b();
        }
    }
}
