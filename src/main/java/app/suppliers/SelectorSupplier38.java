package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ItemFilter;
import org.jellyfin.sdk.model.api.request.GetSubtitleWithTicksRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier38 implements Function0 {
    /**
     * Never reassigned after construction.
     */
    public final int selector;

    public SelectorSupplier38(int selector) {
        this.selector = selector;
    }

    /**
     * Selector 0 is the only explicit case; all other values share the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetSubtitleWithTicksRequest.a();
            default: return ItemFilter.a();
        }
    }
}
