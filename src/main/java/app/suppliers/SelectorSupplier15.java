package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SendCommand;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier15 implements Function0 {
    /**
     * Set once and kept for the instance's life.
     */
    public final int selector;

    public SelectorSupplier15(int selector) {
        this.selector = selector;
    }

    /**
     * Two outcomes only: selector 0, or the default for every other int.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetArtistsRequest.s();
            default: return SendCommand.e();
        }
    }
}
