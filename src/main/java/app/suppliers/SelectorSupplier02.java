package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.CodecProfile;
import org.jellyfin.sdk.model.api.request.GetMusicGenreImageRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier02 implements Function0 {
    public final int selector;

    public SelectorSupplier02(int selector) {
        this.selector = selector;
    }

    /**
     * Only 0 takes the first branch; every other value, negative or large, gets the default. This
     * class stores no result.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetMusicGenreImageRequest.b();
            default: return CodecProfile.b();
        }
    }
}
