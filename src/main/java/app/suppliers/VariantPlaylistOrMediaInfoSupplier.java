/*
 * invoke() yields GetVariantHlsVideoPlaylistRequest.d() for variant 0 and MediaSourceInfo.g() for
 * any other, the variant given once to the constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSourceInfo;
import org.jellyfin.sdk.model.api.request.GetVariantHlsVideoPlaylistRequest;

public final class VariantPlaylistOrMediaInfoSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public VariantPlaylistOrMediaInfoSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // No result is stored; each call runs the selected static method again.
        switch (this.variant) {
            case 0:
                return GetVariantHlsVideoPlaylistRequest.d();
            default:
                return MediaSourceInfo.g();
        }
    }
}
