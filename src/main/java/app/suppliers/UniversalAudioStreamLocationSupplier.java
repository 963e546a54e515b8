/*
 * Switches on a selector fixed at construction between GetUniversalAudioStreamRequest and
 * LocationType static calls, and returns the result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LocationType;
import org.jellyfin.sdk.model.api.request.GetUniversalAudioStreamRequest;

public final class UniversalAudioStreamLocationSupplier implements Function0 {
    public final int selector;

    public UniversalAudioStreamLocationSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetUniversalAudioStreamRequest.d();
            default:
                // Every selector other than 0 reaches this branch, so 1 and 5 take the same path.
                return LocationType.a();
        }
    }
}
