/*
 * Defers one of two static calls behind Function0, with the choice made once by kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingContext;
import org.jellyfin.sdk.model.api.request.GetRecommendedProgramsRequest;

public final class RecommendedEncodingSupplier implements Function0 {
    public final int kind;

    public RecommendedEncodingSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // No range check exists; kind 4, for example, gets the default result.
        switch (this.kind) {
            case 0:
                return GetRecommendedProgramsRequest.c();
            default:
                return EncodingContext.a();
        }
    }
}
