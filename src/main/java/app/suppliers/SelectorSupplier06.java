package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.NameGuidPair;
import org.jellyfin.sdk.model.api.request.RefreshItemRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier06 implements Function0 {
    /**
     * Final, so one instance always routes to the same call.
     */
    public final int selector;

    public SelectorSupplier06(int selector) {
        this.selector = selector;
    }

    /**
     * Every nonzero selector reaches the default branch.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return RefreshItemRequest.c();
            default: return NameGuidPair.a();
        }
    }
}
