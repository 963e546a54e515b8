/*
 * invoke() returns GetLiveTvProgramsRequest.m() for variant 0, BaseItemDto.Q() for 1 and
 * VideoType.a() for anything else.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.VideoType;
import org.jellyfin.sdk.model.api.request.GetLiveTvProgramsRequest;

public final class LiveTvProgramsOrVideoTypeSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    /**
     * The variant is final and unvalidated, so choose it to match the cast the caller will apply
     * to invoke()'s Object result.
     */
    public LiveTvProgramsOrVideoTypeSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetLiveTvProgramsRequest.m();
            case 1:
                return BaseItemDto.Q();
            default:
                return VideoType.a();
        }
    }
}
