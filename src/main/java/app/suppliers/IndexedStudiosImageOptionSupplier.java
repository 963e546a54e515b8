/*
 * Picks one of two static calls by its stored index whenever invoke runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ImageOption;
import org.jellyfin.sdk.model.api.request.GetStudiosRequest;

public final class IndexedStudiosImageOptionSupplier implements Function0 {
    public final int index;

    public IndexedStudiosImageOptionSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 selects GetStudiosRequest.d(), and all other indices select ImageOption.a().
        switch (this.index) {
            case 0:
                return GetStudiosRequest.d();
            default:
                return ImageOption.a();
        }
    }
}
