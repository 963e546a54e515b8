/*
 * Returns, on each invoke, one of two static-call results picked by the index stored at
 * construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.HardwareAccelerationType;
import org.jellyfin.sdk.model.api.request.GetStudioImageByIndexRequest;

public final class IndexedStudioImageHardwareAccelSupplier implements Function0 {
    public final int index;

    public IndexedStudioImageHardwareAccelSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 reaches GetStudioImageByIndexRequest.b(), and all other indices return
        // HardwareAccelerationType.a().
        switch (this.index) {
            case 0:
                return GetStudioImageByIndexRequest.b();
            default:
                return HardwareAccelerationType.a();
        }
    }
}
