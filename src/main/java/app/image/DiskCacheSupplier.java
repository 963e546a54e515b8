/*
 * Returns a value picked by kind on each invoke: kind 0 reads one from a holder in the coil disk
 * package, kind 1 from GetSuggestionsRequest, and any other kind from ItemSortBy.
 */
package app.image;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ItemSortBy;
import org.jellyfin.sdk.model.api.request.GetSuggestionsRequest;

public final class DiskCacheSupplier implements Function0 {
    public final int kind;

    public DiskCacheSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return coil3.disk.c_2.a.getValue();
            case 1:
                return GetSuggestionsRequest.a();
            default:
                return ItemSortBy.a();
        }
    }
}
