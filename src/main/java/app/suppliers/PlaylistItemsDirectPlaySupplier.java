/*
 * Chooses among three static calls, one from Ktor's StatelessHmacNonceManager, by the int given at
 * construction, and returns the chosen call's result from each invoke().
 */
package app.suppliers;

import io.ktor.util.StatelessHmacNonceManager;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DirectPlayProfile;
import org.jellyfin.sdk.model.api.request.GetPlaylistItemsRequest;

public final class PlaylistItemsDirectPlaySupplier implements Function0 {
    public final int kind;

    public PlaylistItemsDirectPlaySupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetPlaylistItemsRequest.a();
            case 1:
                return StatelessHmacNonceManager.b();
            // Only 0 and 1 are matched, so kind 2 and every other value return
            // DirectPlayProfile.a().
            default:
                return DirectPlayProfile.a();
        }
    }
}
