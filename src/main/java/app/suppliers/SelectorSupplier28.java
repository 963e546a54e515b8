package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.CollectionCreationResult;
import org.jellyfin.sdk.model.api.request.GetMusicGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier28 implements Function0 {
    /**
     * Final, never changed after construction.
     */
    public final int selector;

    public SelectorSupplier28(int selector) {
        this.selector = selector;
    }

    /**
     * Only 0 has a dedicated branch; all other values share the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetMusicGenresRequest.c();
            default: return CollectionCreationResult.a();
        }
    }
}
