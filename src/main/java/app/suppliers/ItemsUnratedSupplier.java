/*
 * Picks GetItemsRequest.j(), BaseItemDto.K() or UnratedItem.a() by the stored kind and returns
 * that call's result when the Function0 is invoked.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UnratedItem;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsUnratedSupplier implements Function0 {
    public final int kind;

    public ItemsUnratedSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetItemsRequest.j();
            case 1:
                return BaseItemDto.K();
            // kind 2, and any kind below 0 or above 2, selects UnratedItem.a().
            default:
                return UnratedItem.a();
        }
    }
}
