/*
 * Returns one of two values from invoke, with the branch chosen by the index passed at
 * construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingOptions;
import org.jellyfin.sdk.model.api.request.GetRecordingsRequest;

public final class IndexedRecordingsEncodingOptionsSupplierB implements Function0 {
    public final int index;

    public IndexedRecordingsEncodingOptionsSupplierB(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 returns GetRecordingsRequest.a(), and every other index returns EncodingOptions.i().
        switch (this.index) {
            case 0:
                return GetRecordingsRequest.a();
            default:
                return EncodingOptions.i();
        }
    }
}
