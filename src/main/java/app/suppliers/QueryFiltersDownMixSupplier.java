/*
 * Gives callers one Function0 type for either GetQueryFiltersRequest.c() or
 * DownMixStereoAlgorithms.a(), decided by the kind set at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DownMixStereoAlgorithms;
import org.jellyfin.sdk.model.api.request.GetQueryFiltersRequest;

public final class QueryFiltersDownMixSupplier implements Function0 {
    public final int kind;

    public QueryFiltersDownMixSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetQueryFiltersRequest.c();
            // Reached for any kind other than 0, such as 1.
            default:
                return DownMixStereoAlgorithms.a();
        }
    }
}
