/*
 * Groups three static calls on GetItemsRequest, BaseItemDto and UpdateLibraryOptionsDto under one
 * Function0, so a caller can pick one with an int and evaluate it later.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UpdateLibraryOptionsDto;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsLibraryOptionsSupplier implements Function0 {
    public final int kind;

    public ItemsLibraryOptionsSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetItemsRequest.f();
            case 1:
                return BaseItemDto.M();
            // Reached for kind 2 and for every value outside 0 and 1, such as -1.
            default:
                return UpdateLibraryOptionsDto.a();
        }
    }
}
