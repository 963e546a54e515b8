/*
 * Picks among three static calls by a selector fixed at construction and returns whatever the
 * chosen call gives back, calling it again on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDto;
import org.jellyfin.sdk.model.api.request.GetLatestMediaRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier10 implements Function0 {
    public final int selector;

    public SelectorSupplier10(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetLatestMediaRequest.c();
            case 1: return BaseItemDto.S();
            // Any selector but 0 or 1 ends here, so an out-of-range value reaches UserDto.b()
            // rather than failing at the switch.
            default: return UserDto.b();
        }
    }
}
