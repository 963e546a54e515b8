/*
 * Picks one of two static calls, on PlayRequest or MusicVideoInfo, using the selector fixed at
 * construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MusicVideoInfo;
import org.jellyfin.sdk.model.api.request.PlayRequest;

public final class PlayMusicVideoSupplier implements Function0 {
    public final int selector;

    public PlayMusicVideoSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return PlayRequest.a();
            default:
                // Every selector except 0 ends here, so no value is rejected.
                return MusicVideoInfo.a();
        }
    }
}
