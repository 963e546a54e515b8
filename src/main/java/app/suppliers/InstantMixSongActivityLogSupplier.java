/*
 * Dispatches on a final selector to three static calls and returns the chosen result as an Object.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntry;
import org.jellyfin.sdk.model.api.ThemeMediaResult;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromSongRequest;

public final class InstantMixSongActivityLogSupplier implements Function0 {
    public final int selector;

    public InstantMixSongActivityLogSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetInstantMixFromSongRequest.d();
            case 1:
                return ActivityLogEntry.c();
            default:
                // Selector 2 lands here, as does any value other than 0 or 1, such as 9.
                return ThemeMediaResult.a();
        }
    }
}
