package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.InboundKeepAliveMessage;
import org.jellyfin.sdk.model.api.request.GetSubtitleDeprecatedRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier13 implements Function0 {
    public final int selector;

    public SelectorSupplier13(int selector) {
        this.selector = selector;
    }

    /**
     * Nonzero selectors, positive or negative, all take the default branch, and nothing is cached
     * between calls.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetSubtitleDeprecatedRequest.a();
            default: return InboundKeepAliveMessage.a();
        }
    }
}
