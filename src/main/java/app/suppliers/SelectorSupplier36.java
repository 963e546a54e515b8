package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.CollectionType;
import org.jellyfin.sdk.model.api.request.GetMusicGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier36 implements Function0 {
    public final int selector;

    public SelectorSupplier36(int selector) {
        this.selector = selector;
    }

    /**
     * Zero picks the first call; every other value, negative or not, picks the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetMusicGenresRequest.e();
            default: return CollectionType.a();
        }
    }
}
