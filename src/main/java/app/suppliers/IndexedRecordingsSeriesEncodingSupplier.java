/*
 * Two-branch Function0 keyed by the index given to its constructor, forwarding each invoke to a
 * static call.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingOptions;
import org.jellyfin.sdk.model.api.request.GetRecordingsSeriesRequest;

public final class IndexedRecordingsSeriesEncodingSupplier implements Function0 {
    public final int index;

    public IndexedRecordingsSeriesEncodingSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 selects GetRecordingsSeriesRequest.d(), and 1 or any other int selects
        // EncodingOptions.e().
        switch (this.index) {
            case 0:
                return GetRecordingsSeriesRequest.d();
            default:
                return EncodingOptions.e();
        }
    }
}
