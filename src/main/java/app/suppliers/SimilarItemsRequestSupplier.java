/*
 * Two-choice Kotlin zero-argument function: invoke() switches on the stored variant and returns a
 * fresh static-call result each time, caching nothing.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GetProgramsDto;
import org.jellyfin.sdk.model.api.request.GetSimilarItemsRequest;

public final class SimilarItemsRequestSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public SimilarItemsRequestSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetSimilarItemsRequest.c();
            // Any variant that is not 0, negative ones too, falls through here.
            default:
                return GetProgramsDto.m();
        }
    }
}
