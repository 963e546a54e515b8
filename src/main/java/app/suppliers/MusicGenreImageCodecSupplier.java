/*
 * Returns either a GetMusicGenreImageRequest or a CodecProfile static call result, depending on a
 * final selector set at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.CodecProfile;
import org.jellyfin.sdk.model.api.request.GetMusicGenreImageRequest;

public final class MusicGenreImageCodecSupplier implements Function0 {
    public final int selector;

    public MusicGenreImageCodecSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetMusicGenreImageRequest.a();
            default:
                // Taken whenever the selector is not 0.
                return CodecProfile.a();
        }
    }
}
