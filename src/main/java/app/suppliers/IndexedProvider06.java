/*
 * Function0 adapter over two static calls; the int passed at construction decides which one
 * invoke() runs, with 0 choosing the first.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSegmentType;
import org.jellyfin.sdk.model.api.request.GetVariantHlsAudioPlaylistRequest;

public final class IndexedProvider06 implements Function0 {

    public final int selector;

    public IndexedProvider06(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetVariantHlsAudioPlaylistRequest.b();
            // All non-zero selectors share this branch.
            default:
                return MediaSegmentType.a();
        }
    }
}
