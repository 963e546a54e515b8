/*
 * Picks, by a final selector, either a GetRecordingsSeriesRequest or an EncodingOptions static
 * call and returns its result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingOptions;
import org.jellyfin.sdk.model.api.request.GetRecordingsSeriesRequest;

public final class RecordingsSeriesSupplier implements Function0 {
    public final int selector;

    public RecordingsSeriesSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // The call runs again on each invoke; nothing is stored here.
                return GetRecordingsSeriesRequest.c();
            default:
                return EncodingOptions.b();
        }
    }
}
