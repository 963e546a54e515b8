package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SendCommand;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier07 implements Function0 {
    /**
     * Set once by the constructor and never reassigned.
     */
    public final int selector;

    public SelectorSupplier07(int selector) {
        this.selector = selector;
    }

    /**
     * Two branches only: 0, and everything else, negatives included, as the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetArtistsRequest.g();
            default: return SendCommand.d();
        }
    }
}
