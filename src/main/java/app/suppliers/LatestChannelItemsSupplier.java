/*
 * Switches on a final selector among four static calls, one of them into Koin's Compose support,
 * and returns the chosen result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDataChangedMessage;
import org.jellyfin.sdk.model.api.request.GetLatestChannelItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class LatestChannelItemsSupplier implements Function0 {
    public final int selector;

    public LatestChannelItemsSupplier(int i) {
        this.selector = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetLatestChannelItemsRequest.a();
            case 1:
                // Selector 1 reaches the Koin Compose helper class, while the other three branches
                // stay within Jellyfin SDK model types.
                return KoinApplicationKt.h();
            case 2:
                return BaseItemDto.Y();
            default:
                return UserDataChangedMessage.b();
        }
    }
}
