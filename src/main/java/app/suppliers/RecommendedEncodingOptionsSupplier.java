/*
 * Returns one of three values from invoke by kind: two come from static calls and one from a key
 * getter on the ApiKeys singleton.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncodingOptions;
import org.jellyfin.sdk.model.api.request.GetRecommendedProgramsRequest;

public final class RecommendedEncodingOptionsSupplier implements Function0 {
    public final int kind;

    public RecommendedEncodingOptionsSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 are explicit; 2 and any other value end at the default.
        switch (this.kind) {
            case 0:
                return GetRecommendedProgramsRequest.a();
            case 1:
                return ApiKeys.INSTANCE.getOPENSUBTITLES();
            default:
                return EncodingOptions.d();
        }
    }
}
