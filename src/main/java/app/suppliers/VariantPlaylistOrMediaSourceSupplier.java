/*
 * One Function0 type covering GetVariantHlsVideoPlaylistRequest.a() and MediaSourceInfo.c(),
 * switched by a final int.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSourceInfo;
import org.jellyfin.sdk.model.api.request.GetVariantHlsVideoPlaylistRequest;

public final class VariantPlaylistOrMediaSourceSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    /**
     * Any int is valid: 0 picks the playlist request call, and 1, 2 or -1 all pick
     * MediaSourceInfo.c().
     */
    public VariantPlaylistOrMediaSourceSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetVariantHlsVideoPlaylistRequest.a();
            default:
                return MediaSourceInfo.c();
        }
    }
}
