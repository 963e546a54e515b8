package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LyricDto;
import org.jellyfin.sdk.model.api.request.GetUpcomingEpisodesRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier22 implements Function0 {
    public final int selector;

    public SelectorSupplier22(int selector) {
        this.selector = selector;
    }

    /**
     * Only 0 is matched explicitly; any other int, however large or negative, uses the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetUpcomingEpisodesRequest.d();
            default: return LyricDto.a();
        }
    }
}
