package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GetProgramsDto;
import org.jellyfin.sdk.model.api.request.GetSimilarItemsRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class SimilarItemsSupplier implements Function0<Object> {
    /**
     * Fixed at construction. Only 0 selects the first branch; every other value, negative
     * included, returns the default.
     */
    public final int caseIndex;
    public SimilarItemsSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                return GetSimilarItemsRequest.d();
            default:
                return GetProgramsDto.e();
        }
    }
}
