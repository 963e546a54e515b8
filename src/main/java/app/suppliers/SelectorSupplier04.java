package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ImageType;
import org.jellyfin.sdk.model.api.request.GetSubtitleDeprecatedRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier04 implements Function0 {
    /**
     * Final, so the branch chosen here cannot change after construction.
     */
    public final int selector;

    public SelectorSupplier04(int selector) {
        this.selector = selector;
    }

    /**
     * Nonzero values use the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetSubtitleDeprecatedRequest.b();
            default: return ImageType.a();
        }
    }
}
