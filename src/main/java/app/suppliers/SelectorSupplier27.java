/*
 * Chooses among three static calls with a final int given to the constructor and returns the
 * chosen call's result, which is computed again on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDto;
import org.jellyfin.sdk.model.api.request.GetLatestMediaRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier27 implements Function0 {
    public final int selector;

    public SelectorSupplier27(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetLatestMediaRequest.a();
            case 1: return BaseItemDto.y();
            // Default branch for every selector except 0 and 1; selector 2 or 99 both reach
            // UserDto.c().
            default: return UserDto.c();
        }
    }
}
