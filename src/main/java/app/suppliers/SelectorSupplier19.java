package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.CodecType;
import org.jellyfin.sdk.model.api.request.GetMusicGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier19 implements Function0 {
    public final int selector;

    public SelectorSupplier19(int selector) {
        this.selector = selector;
    }

    /**
     * Selector 0 takes the first call; every other int, negatives too, takes the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetMusicGenresRequest.a();
            default: return CodecType.a();
        }
    }
}
