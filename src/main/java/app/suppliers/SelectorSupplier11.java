package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.CodecProfile;
import org.jellyfin.sdk.model.api.request.GetMusicGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier11 implements Function0 {
    /**
     * Never reassigned after construction.
     */
    public final int selector;

    public SelectorSupplier11(int selector) {
        this.selector = selector;
    }

    /**
     * Only selector 0 has its own branch; every other int reaches the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetMusicGenresRequest.b();
            default: return CodecProfile.c();
        }
    }
}
