package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SendCommand;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier24 implements Function0 {
    /**
     * Final, so the same branch runs on every call.
     */
    public final int selector;

    public SelectorSupplier24(int selector) {
        this.selector = selector;
    }

    /**
     * Nonzero values take the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetArtistsRequest.i();
            default: return SendCommand.a();
        }
    }
}
