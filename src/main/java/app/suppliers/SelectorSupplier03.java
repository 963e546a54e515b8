/*
 * Returns, on each invoke, the result of one of three calls chosen by a selector set once in the
 * constructor; values past 1 fall to the default branch.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ExternalIdMediaType;
import org.jellyfin.sdk.model.api.request.GetRemoteImagesRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier03 implements Function0 {
    public final int selector;

    public SelectorSupplier03(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetRemoteImagesRequest.b();
            // Calls omdbKeys on the ApiKeys INSTANCE object rather than a static method, and
            // returns its value as is.
            case 1: return ApiKeys.INSTANCE.omdbKeys();
            default: return ExternalIdMediaType.a();
        }
    }
}
