/*
 * Uses one constructor argument to decide which of three static calls invoke evaluates each time
 * it runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDataChangedMessage;
import org.jellyfin.sdk.model.api.request.GetLatestChannelItemsRequest;

public final class LatestChannelItemsDataSupplier implements Function0 {
    public final int selector;

    public LatestChannelItemsDataSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetLatestChannelItemsRequest.d();
            case 1:
                // Cases 1 and 2 reach model types rather than the request type used by case 0.
                return BaseItemDto.d();
            default:
                return UserDataChangedMessage.a();
        }
    }
}
