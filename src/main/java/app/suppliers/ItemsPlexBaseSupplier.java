/*
 * Dispatches invoke() to one of four static calls, one of which builds an SSL context through
 * PlexSsl. The kind passed at construction decides which call runs, and it runs again on every
 * invoke().
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexSsl;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.TypeOptions;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsPlexBaseSupplier implements Function0 {
    public final int kind;

    public ItemsPlexBaseSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetItemsRequest.t();
            case 1:
                return PlexSsl.createTrustAllSslContext();
            case 2:
                return BaseItemDto.b();
            // kind 3 and every value outside 0 to 2 end here, so kind 7 returns TypeOptions.c().
            default:
                return TypeOptions.c();
        }
    }
}
