/*
 * Function0 that returns one of two values, chosen by the index set at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ImageInfo;
import org.jellyfin.sdk.model.api.request.GetStudiosRequest;

public final class IndexedStudiosImageInfoSupplier implements Function0 {
    public final int index;

    public IndexedStudiosImageInfoSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 returns GetStudiosRequest.a(), and any other value returns ImageInfo.a().
        switch (this.index) {
            case 0:
                return GetStudiosRequest.a();
            default:
                return ImageInfo.a();
        }
    }
}
