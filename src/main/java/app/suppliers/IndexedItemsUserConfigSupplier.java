/*
 * Chooses among three static calls by its stored index and returns the chosen call's result on
 * each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserConfiguration;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class IndexedItemsUserConfigSupplier implements Function0 {
    public final int index;

    public IndexedItemsUserConfigSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 returns GetItemsRequest.i(), 1 returns BaseItemDto.F(), and every other value returns
        // UserConfiguration.d().
        switch (this.index) {
            case 0:
                return GetItemsRequest.i();
            case 1:
                return BaseItemDto.F();
            default:
                return UserConfiguration.d();
        }
    }
}
