/*
 * Picks one of three static calls by the selector given at construction and returns what that call
 * yields.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDeletedMessage;
import org.jellyfin.sdk.model.api.request.GetLatestChannelItemsRequest;

public final class LatestChannelUserDeletedSupplier implements Function0 {
    public final int selector;

    public LatestChannelUserDeletedSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetLatestChannelItemsRequest.c();
            case 1:
                return BaseItemDto.C();
            default:
                // Selector 2 and any other value not handled above end here, so out-of-range
                // selectors do not fail in the switch.
                return UserDeletedMessage.b();
        }
    }
}
