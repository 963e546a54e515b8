/*
 * Returns a static call's result for selector 0 and for any value outside 0 and 1. For selector 1
 * it throws instead of returning.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SendCommandType;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier32 implements Function0 {
    public final int selector;

    public SelectorSupplier32(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetArtistsRequest.f();
            // Selector 1 always throws IllegalStateException with a fixed message and never
            // returns, so an instance built with 1 fails on every invoke.
            case 1: throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            default: return SendCommandType.a();
        }
    }
}
