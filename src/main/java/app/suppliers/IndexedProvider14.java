/*
 * Lazily returns one of two values through Function0: the int given at construction picks which
 * static call runs when invoke() is called.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSourceInfo;
import org.jellyfin.sdk.model.api.request.GetVariantHlsAudioPlaylistRequest;

public final class IndexedProvider14 implements Function0 {

    public final int selector;

    public IndexedProvider14(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetVariantHlsAudioPlaylistRequest.c();
            // Non-zero selectors, negatives too, fall here.
            default:
                return MediaSourceInfo.i();
        }
    }
}
