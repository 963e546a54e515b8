package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.NetworkConfiguration;
import org.jellyfin.sdk.model.api.request.RefreshItemRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier23 implements Function0 {
    public final int selector;

    public SelectorSupplier23(int selector) {
        this.selector = selector;
    }

    /**
     * Selector 0 gives the first call; all other values give the default. Nothing is cached here.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return RefreshItemRequest.b();
            default: return NetworkConfiguration.a();
        }
    }
}
