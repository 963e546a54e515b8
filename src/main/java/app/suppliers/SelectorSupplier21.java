package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.InstallationInfo;
import org.jellyfin.sdk.model.api.request.GetSubtitleRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier21 implements Function0 {
    public final int selector;

    public SelectorSupplier21(int selector) {
        this.selector = selector;
    }

    /**
     * Zero takes the first branch; every other value takes the default, so no selector is
     * rejected.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetSubtitleRequest.a();
            default: return InstallationInfo.a();
        }
    }
}
