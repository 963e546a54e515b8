/*
 * Chooses by a final selector between static calls on PlayRequest and MusicVideoInfo, using other
 * methods than PlayMusicVideoSupplier.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MusicVideoInfo;
import org.jellyfin.sdk.model.api.request.PlayRequest;

public final class PlayRequestSupplier implements Function0 {
    public final int selector;

    public PlayRequestSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return PlayRequest.b();
            default:
                // Reached for every selector other than 0.
                return MusicVideoInfo.c();
        }
    }
}
