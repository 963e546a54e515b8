/*
 * Selects among five return values by kind: four come from static calls and one is a constant
 * string, all handed out through invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UpdatePlaylistDto;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class ItemsAndEndpointSupplier implements Function0 {
    public final int kind;

    public ItemsAndEndpointSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Case 2 returns the same string literal each time without calling anything; case 4 and
        // any unlisted kind share the default.
        switch (this.kind) {
            case 0:
                return GetItemsRequest.y();
            case 1:
                return KoinApplicationKt.l();
            case 2:
                return "https://api.service.example/";
            case 3:
                return BaseItemDto.x();
            default:
                return UpdatePlaylistDto.b();
        }
    }
}
