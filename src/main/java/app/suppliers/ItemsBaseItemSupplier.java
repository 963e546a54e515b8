/*
 * Selects one of three static SDK calls by the kind set at construction, so one Function0 class
 * can serve three call sites, and returns that call's result from invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.TypeOptions;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsBaseItemSupplier implements Function0 {
    public final int kind;

    public ItemsBaseItemSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetItemsRequest.G();
            case 1:
                return BaseItemDto.H();
            // kind 0 and kind 1 are explicit, and 2 or anything else returns TypeOptions.d().
            default:
                return TypeOptions.d();
        }
    }
}
