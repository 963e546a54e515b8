/*
 * Calls one of three static methods chosen by the selector fixed at construction and returns its
 * result. The call repeats on each invoke, so nothing is kept between calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDto;
import org.jellyfin.sdk.model.api.request.GetLatestMediaRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier18 implements Function0 {
    public final int selector;

    public SelectorSupplier18(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetLatestMediaRequest.b();
            case 1: return BaseItemDto.u();
            // Any selector other than 0 or 1 reaches this branch, for example 2 or -7.
            default: return UserDto.a();
        }
    }
}
