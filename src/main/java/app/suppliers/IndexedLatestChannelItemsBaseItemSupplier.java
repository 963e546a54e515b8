/*
 * Function0 whose constructor index selects one of four static calls, spanning the
 * latest-channel-items request, KoinApplicationKt, BaseItemDto and UserDataChangeInfo, and repeats
 * that call on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDataChangeInfo;
import org.jellyfin.sdk.model.api.request.GetLatestChannelItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class IndexedLatestChannelItemsBaseItemSupplier implements Function0 {
    public final int index;

    public IndexedLatestChannelItemsBaseItemSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 3 and any value outside 0 to 2, such as -1, take the default and return
        // UserDataChangeInfo.a().
        switch (this.index) {
            case 0:
                return GetLatestChannelItemsRequest.b();
            case 1:
                return KoinApplicationKt.s();
            case 2:
                return BaseItemDto.q();
            default:
                return UserDataChangeInfo.a();
        }
    }
}
