/*
 * Kotlin zero-argument function with four branches picked by the variant set at construction: API
 * request, Koin Compose and model static calls, each made again on every invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.TypeOptions;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class ItemsTypeSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public ItemsTypeSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetItemsRequest.u();
            case 1:
                // Result of the Koin Compose helper, passed back unchanged.
                return KoinApplicationKt.m();
            case 2:
                return BaseItemDto.Z();
            // Every variant outside 0 to 2, including negative values, takes this path.
            default:
                return TypeOptions.a();
        }
    }
}
