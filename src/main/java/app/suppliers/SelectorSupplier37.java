package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.FontFile;
import org.jellyfin.sdk.model.api.request.GetResumeItemsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier37 implements Function0 {
    /**
     * Final, so it cannot change between calls.
     */
    public final int selector;

    public SelectorSupplier37(int selector) {
        this.selector = selector;
    }

    /**
     * Any selector except 0 returns from the default branch.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetResumeItemsRequest.d();
            default: return FontFile.b();
        }
    }
}
