/*
 * Defers one of three static calls until invoke, choosing the call by the kind handed to the
 * constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UpdateUserItemDataDto;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsUserDataSupplier implements Function0 {
    public final int kind;

    public ItemsUserDataSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The switch has no error case, so an unexpected kind such as 5 quietly gets the default
        // result.
        switch (this.kind) {
            case 0:
                return GetItemsRequest.h();
            case 1:
                return BaseItemDto.h();
            default:
                return UpdateUserItemDataDto.a();
        }
    }
}
