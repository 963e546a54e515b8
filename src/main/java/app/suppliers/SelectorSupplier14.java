package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LogLevel;
import org.jellyfin.sdk.model.api.request.GetUniversalAudioStreamRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier14 implements Function0 {
    /**
     * Final, so the branch never changes.
     */
    public final int selector;

    public SelectorSupplier14(int selector) {
        this.selector = selector;
    }

    /**
     * Zero selects the first call; all other values fall through to the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetUniversalAudioStreamRequest.b();
            default: return LogLevel.a();
        }
    }
}
