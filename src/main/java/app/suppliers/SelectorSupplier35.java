/*
 * Returns, on each invoke, the result of one of three static calls picked by a selector fixed at
 * construction; no value is stored between calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserItemDataDto;
import org.jellyfin.sdk.model.api.request.GetLiveHlsStreamDeprecatedRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier35 implements Function0 {
    public final int selector;

    public SelectorSupplier35(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetLiveHlsStreamDeprecatedRequest.a();
            case 1: return BaseItemDto.l();
            // Reached by every selector except 0 and 1, so a value such as 5 returns
            // UserItemDataDto.a() rather than failing at the switch.
            default: return UserItemDataDto.a();
        }
    }
}
