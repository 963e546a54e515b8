/*
 * Returns on invoke the result of one of two static calls, decided by the final kind field.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ListingsProviderInfo;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersProviderSupplier implements Function0 {
    public final int kind;

    public TrailersProviderSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // An instance built with 0 always takes the first branch; all others take the default.
        switch (this.kind) {
            case 0:
                return GetTrailersRequest.F();
            default:
                return ListingsProviderInfo.a();
        }
    }
}
