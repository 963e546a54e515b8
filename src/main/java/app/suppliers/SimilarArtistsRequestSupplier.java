/*
 * Kotlin Function0 deferring one of two static calls; caseIndex, fixed at construction, decides
 * which one runs when invoke is called.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GetProgramsDto;
import org.jellyfin.sdk.model.api.request.GetSimilarArtistsRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class SimilarArtistsRequestSupplier implements Function0<Object> {
    public final int caseIndex;
    public SimilarArtistsRequestSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // For example, 1, 5 and -1 all take the default branch.
        switch (caseIndex) {
            case 0:
                return GetSimilarArtistsRequest.d();
            default:
                return GetProgramsDto.g();
        }
    }
}
