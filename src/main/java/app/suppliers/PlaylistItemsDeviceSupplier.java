/*
 * Kotlin zero-argument function that returns one of two values, selected by the variant fixed at
 * construction; the chosen static call is made again on every invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DeviceProfile;
import org.jellyfin.sdk.model.api.request.GetPlaylistItemsRequest;

public final class PlaylistItemsDeviceSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public PlaylistItemsDeviceSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetPlaylistItemsRequest.d();
            // Reached for every variant other than 0, including negative numbers.
            default:
                return DeviceProfile.f();
        }
    }
}
