/*
 * Lazily supplies one of two static results through Function0; the constructor's int chooses, with
 * 0 mapping to the first.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSourceInfo;
import org.jellyfin.sdk.model.api.request.GetVariantHlsAudioPlaylistRequest;

public final class IndexedProvider22 implements Function0 {

    public final int selector;

    public IndexedProvider22(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetVariantHlsAudioPlaylistRequest.d();
            // Every non-zero selector, for example 3, uses this call.
            default:
                return MediaSourceInfo.j();
        }
    }
}
