/*
 * Function0 that selects between two static calls by its fixed index, re-running the chosen call
 * on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ImageFormat;
import org.jellyfin.sdk.model.api.request.GetStudioImageRequest;

public final class IndexedStudioImageImageFormatSupplier implements Function0 {
    public final int index;

    public IndexedStudioImageImageFormatSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 returns GetStudioImageRequest.b(), and any other value returns ImageFormat.a().
        switch (this.index) {
            case 0:
                return GetStudioImageRequest.b();
            default:
                return ImageFormat.a();
        }
    }
}
