/*
 * Supplies, through invoke, the result of one of two static calls chosen by the constructor's
 * kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DynamicDayOfWeek;
import org.jellyfin.sdk.model.api.request.GetQueryFiltersRequest;

public final class QueryFiltersSupplier implements Function0 {
    public final int kind;

    public QueryFiltersSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Zero picks the request call; every other int picks the default.
        switch (this.kind) {
            case 0:
                return GetQueryFiltersRequest.b();
            default:
                return DynamicDayOfWeek.a();
        }
    }
}
