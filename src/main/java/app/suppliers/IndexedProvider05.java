/*
 * Supplies one of two values through Function0, selected by the constructor argument: 0 gives the
 * first static call, anything else the second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptions;
import org.jellyfin.sdk.model.api.request.GetThemeSongsRequest;

public final class IndexedProvider05 implements Function0 {

    public final int selector;

    public IndexedProvider05(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetThemeSongsRequest.c();
            // A selector of 1 and a selector of 42 both end here.
            default:
                return LibraryOptions.h();
        }
    }
}
