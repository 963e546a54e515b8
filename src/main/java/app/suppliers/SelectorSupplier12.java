package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ExtraType;
import org.jellyfin.sdk.model.api.request.GetResumeItemsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier12 implements Function0 {
    public final int selector;

    public SelectorSupplier12(int selector) {
        this.selector = selector;
    }

    /**
     * Selector 0 picks the first call; any other value, even negative, picks the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetResumeItemsRequest.c();
            default: return ExtraType.a();
        }
    }
}
