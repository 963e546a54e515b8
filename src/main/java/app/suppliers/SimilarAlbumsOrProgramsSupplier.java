/*
 * invoke() returns GetSimilarAlbumsRequest.c() for variant 0 and GetProgramsDto.f() for every
 * other int, the variant being fixed at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GetProgramsDto;
import org.jellyfin.sdk.model.api.request.GetSimilarAlbumsRequest;

public final class SimilarAlbumsOrProgramsSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public SimilarAlbumsOrProgramsSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // The chosen call is repeated on each invoke(); this class keeps no result.
        switch (this.variant) {
            case 0:
                return GetSimilarAlbumsRequest.c();
            default:
                return GetProgramsDto.f();
        }
    }
}
