/*
 * Switches on a final selector between a GetRecordingsSeriesRequest call and an EncodingOptions
 * call, and returns the result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingOptions;
import org.jellyfin.sdk.model.api.request.GetRecordingsSeriesRequest;

public final class RecordingsSeriesEncodingSupplier implements Function0 {
    public final int selector;

    public RecordingsSeriesEncodingSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetRecordingsSeriesRequest.b();
            default:
                // This is one of three EncodingOptions methods used across the RecordingsSeries
                // suppliers in this package.
                return EncodingOptions.c();
        }
    }
}
