package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.IsoType;
import org.jellyfin.sdk.model.api.request.GetSubtitleWithTicksDeprecatedRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier30 implements Function0 {
    public final int selector;

    public SelectorSupplier30(int selector) {
        this.selector = selector;
    }

    /**
     * Nonzero selectors all take the default; no value is rejected and nothing is cached.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetSubtitleWithTicksDeprecatedRequest.a();
            default: return IsoType.a();
        }
    }
}
