/*
 * Function0 that maps its fixed index to one of four static calls and returns that call's result
 * as an Object.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserConfiguration;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class IndexedItemsBaseItemUserConfigSupplier implements Function0 {
    public final int index;

    public IndexedItemsBaseItemUserConfigSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 goes to GetItemsRequest.H(), 1 to KoinApplicationKt.d(), 2 to BaseItemDto.a(), and
        // anything else, such as 3 or 9, to UserConfiguration.e().
        switch (this.index) {
            case 0:
                return GetItemsRequest.H();
            case 1:
                return KoinApplicationKt.d();
            case 2:
                return BaseItemDto.a();
            default:
                return UserConfiguration.e();
        }
    }
}
