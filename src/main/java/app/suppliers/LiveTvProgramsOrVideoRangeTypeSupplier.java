/*
 * Lets one Function0 class stand for three static calls, on GetLiveTvProgramsRequest, BaseItemDto
 * or VideoRangeType, picked by a final int.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.VideoRangeType;
import org.jellyfin.sdk.model.api.request.GetLiveTvProgramsRequest;

public final class LiveTvProgramsOrVideoRangeTypeSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public LiveTvProgramsOrVideoRangeTypeSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // No bounds check: variants beyond 1, including negatives, reach VideoRangeType.a(), and
        // each invoke() repeats the call rather than storing its result.
        switch (this.variant) {
            case 0:
                return GetLiveTvProgramsRequest.d();
            case 1:
                return BaseItemDto.s();
            default:
                return VideoRangeType.a();
        }
    }
}
