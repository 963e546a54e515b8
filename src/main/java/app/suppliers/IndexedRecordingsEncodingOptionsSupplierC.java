/*
 * Two-way Function0 that picks between two static calls using the index it was created with.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingOptions;
import org.jellyfin.sdk.model.api.request.GetRecordingsRequest;

public final class IndexedRecordingsEncodingOptionsSupplierC implements Function0 {
    public final int index;

    public IndexedRecordingsEncodingOptionsSupplierC(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 reaches GetRecordingsRequest.c(), and all others, negatives included, reach
        // EncodingOptions.f().
        switch (this.index) {
            case 0:
                return GetRecordingsRequest.c();
            default:
                return EncodingOptions.f();
        }
    }
}
