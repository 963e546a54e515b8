/*
 * Function0 that returns the first static call's value for selector 0 and the second's for any
 * other selector.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptions;
import org.jellyfin.sdk.model.api.request.GetThemeVideosRequest;

public final class IndexedProvider29 implements Function0 {

    /**
     * Set in the constructor and never changed.
     */
    public final int selector;

    public IndexedProvider29(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetThemeVideosRequest.a();
            default:
                return LibraryOptions.b();
        }
    }
}
