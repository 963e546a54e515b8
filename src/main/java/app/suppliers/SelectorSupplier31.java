package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LyricLine;
import org.jellyfin.sdk.model.api.request.GetUpcomingEpisodesRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier31 implements Function0 {
    public final int selector;

    public SelectorSupplier31(int selector) {
        this.selector = selector;
    }

    /**
     * Selector 0 gives the first call; any other value, even negative, gives the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetUpcomingEpisodesRequest.b();
            default: return LyricLine.a();
        }
    }
}
