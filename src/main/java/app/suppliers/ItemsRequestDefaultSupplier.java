/*
 * Runs one of four static calls per invoke, with kind as the index into the switch.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UpdatePlaylistDto;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class ItemsRequestDefaultSupplier implements Function0 {
    public final int kind;

    public ItemsRequestDefaultSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 2 are listed; 3 and every value outside 0 to 2 end at the default.
        switch (this.kind) {
            case 0:
                return GetItemsRequest.r();
            case 1:
                return KoinApplicationKt.b();
            case 2:
                return BaseItemDto.N();
            default:
                return UpdatePlaylistDto.a();
        }
    }
}
