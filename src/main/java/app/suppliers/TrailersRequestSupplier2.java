/*
 * Supplies on demand one of two statically produced values, chosen by kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ListingsProviderInfo;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersRequestSupplier2 implements Function0 {
    public final int kind;

    public TrailersRequestSupplier2(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // No value is rejected; for example, kind 3 reaches the default call.
        switch (this.kind) {
            case 0:
                return GetTrailersRequest.b();
            default:
                return ListingsProviderInfo.f();
        }
    }
}
