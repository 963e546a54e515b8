/*
 * Returns one of two static call results from invoke, chosen by a selector fixed in the
 * constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingOptions;
import org.jellyfin.sdk.model.api.request.GetRecordingsSeriesRequest;

public final class RecordingsSeriesOptionsSupplier implements Function0 {
    public final int selector;

    public RecordingsSeriesOptionsSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetRecordingsSeriesRequest.a();
            default:
                // Every selector except 0 ends here, for example 1 or -2.
                return EncodingOptions.h();
        }
    }
}
