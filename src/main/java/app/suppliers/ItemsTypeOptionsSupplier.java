/*
 * Lets one Function0 class yield the result of any of four static calls, one of them from
 * KoinApplicationKt. Which call runs is fixed by the constructor's kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.TypeOptions;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class ItemsTypeOptionsSupplier implements Function0 {
    public final int kind;

    public ItemsTypeOptionsSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetItemsRequest.I();
            case 1:
                return KoinApplicationKt.o();
            case 2:
                return BaseItemDto.X();
            // Catches kind 3 and every other value not matched above, so no kind makes invoke()
            // throw from the switch itself.
            default:
                return TypeOptions.e();
        }
    }
}
