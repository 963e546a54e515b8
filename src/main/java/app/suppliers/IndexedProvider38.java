/*
 * Supplies one of two static results through Function0; the int passed at construction picks the
 * branch, with 0 choosing the first.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSourceInfo;
import org.jellyfin.sdk.model.api.request.GetVariantHlsVideoPlaylistDeprecatedRequest;

public final class IndexedProvider38 implements Function0 {

    public final int selector;

    public IndexedProvider38(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetVariantHlsVideoPlaylistDeprecatedRequest.c();
            // Taken for every other selector, including negatives.
            default:
                return MediaSourceInfo.b();
        }
    }
}
