/*
 * Function0 that maps selector 0 to the first static call and every other selector to the second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptions;
import org.jellyfin.sdk.model.api.request.GetThemeVideosRequest;

public final class IndexedProvider37 implements Function0 {

    /**
     * Read on each invoke() and never reassigned.
     */
    public final int selector;

    public IndexedProvider37(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetThemeVideosRequest.c();
            default:
                return LibraryOptions.d();
        }
    }
}
