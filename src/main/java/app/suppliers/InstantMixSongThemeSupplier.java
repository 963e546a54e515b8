/*
 * Returns one of two static call results, chosen by a selector that cannot change after
 * construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ThemeMediaResult;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromSongRequest;

public final class InstantMixSongThemeSupplier implements Function0 {
    public final int selector;

    public InstantMixSongThemeSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetInstantMixFromSongRequest.c();
            default:
                // Every selector except 0 reaches this branch, so 1 and -1 behave alike.
                return ThemeMediaResult.b();
        }
    }
}
