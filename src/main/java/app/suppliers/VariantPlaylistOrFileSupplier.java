/*
 * A three-way Function0: 0 calls GetVariantHlsVideoPlaylistRequest.b(), 1 builds a new
 * kotlinx.io.files object chosen by whether java.nio.file.Files can be loaded, and other ints call
 * MediaSourceInfo.d().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import kotlinx.io.files.a_2$b;

import org.jellyfin.sdk.model.api.MediaSourceInfo;
import org.jellyfin.sdk.model.api.request.GetVariantHlsVideoPlaylistRequest;

public final class VariantPlaylistOrFileSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public VariantPlaylistOrFileSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetVariantHlsVideoPlaylistRequest.b();
            case 1:
                // Prefer the java.nio.file based implementation when that API is present
                try {
                    // The loaded class is discarded; only whether the lookup succeeds matters.
                    Class.forName("java.nio.file.Files");
                    return new kotlinx.io.files.b_2();
                } catch (ClassNotFoundException unused) {
                    return new a_2$b();
                }
            default:
                return MediaSourceInfo.d();
        }
    }
}
