/*
 * Three-way Kotlin zero-argument function: invoke() switches on the constructor's variant and
 * returns a static-call result from the API request type, a Ktor utility or the device-profile
 * model, calling again each time.
 */
package app.suppliers;

import io.ktor.util.StatelessHmacNonceManager;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DeviceProfile;
import org.jellyfin.sdk.model.api.request.GetPlaylistItemsRequest;

public final class PlaylistItemsNonceSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public PlaylistItemsNonceSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetPlaylistItemsRequest.c();
            // The Ktor utility class; its static result is returned as is.
            case 1:
                return StatelessHmacNonceManager.a();
            // Covers all variants other than 0 and 1, negatives and values above 1 included.
            default:
                return DeviceProfile.b();
        }
    }
}
