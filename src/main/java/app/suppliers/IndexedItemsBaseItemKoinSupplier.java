/*
 * Selects one of four values by its constructor index whenever invoke runs, forwarding to static
 * calls on the items request, KoinApplicationKt, BaseItemDto or UserConfiguration.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserConfiguration;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class IndexedItemsBaseItemKoinSupplier implements Function0 {
    public final int index;

    public IndexedItemsBaseItemKoinSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 3 and every value outside 0 to 2 fall to the default branch.
        switch (this.index) {
            case 0:
                return GetItemsRequest.l();
            case 1:
                return KoinApplicationKt.i();
            case 2:
                return BaseItemDto.j();
            default:
                return UserConfiguration.b();
        }
    }
}
