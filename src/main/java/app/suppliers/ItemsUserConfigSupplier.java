/*
 * Returns, through Function0, the result of one of three static calls, picked by the immutable
 * kind field.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserConfiguration;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsUserConfigSupplier implements Function0 {
    public final int kind;

    public ItemsUserConfigSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // A kind of 0 or 1 selects its own call; any other number, including negatives, selects
        // the default.
        switch (this.kind) {
            case 0:
                return GetItemsRequest.w();
            case 1:
                return BaseItemDto.D();
            default:
                return UserConfiguration.a();
        }
    }
}
