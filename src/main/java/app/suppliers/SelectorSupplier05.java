package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LogFile;
import org.jellyfin.sdk.model.api.request.GetUniversalAudioStreamRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier05 implements Function0 {
    public final int selector;

    public SelectorSupplier05(int selector) {
        this.selector = selector;
    }

    /**
     * Selector 0 picks the first call; any other int, negatives included, picks the default.
     * Nothing is stored between calls.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetUniversalAudioStreamRequest.c();
            default: return LogFile.a();
        }
    }
}
