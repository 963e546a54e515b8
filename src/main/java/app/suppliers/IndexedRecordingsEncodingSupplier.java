/*
 * Supplies the result of one of two static calls through Function0, chosen by its fixed index.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingOptions;
import org.jellyfin.sdk.model.api.request.GetRecordingsRequest;

public final class IndexedRecordingsEncodingSupplier implements Function0 {
    public final int index;

    public IndexedRecordingsEncodingSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 gives GetRecordingsRequest.b(), and every other value gives EncodingOptions.g().
        switch (this.index) {
            case 0:
                return GetRecordingsRequest.b();
            default:
                return EncodingOptions.g();
        }
    }
}
