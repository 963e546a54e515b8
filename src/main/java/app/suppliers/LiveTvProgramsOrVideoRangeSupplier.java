/*
 * Returns one of three static results through Function0.invoke(), chosen by the int given once to
 * the constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.VideoRange;
import org.jellyfin.sdk.model.api.request.GetLiveTvProgramsRequest;

public final class LiveTvProgramsOrVideoRangeSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public LiveTvProgramsOrVideoRangeSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // 0 maps to GetLiveTvProgramsRequest.j(), 1 to BaseItemDto.G(), and every other int to
        // VideoRange.a(); the result is typed Object, so callers must cast.
        switch (this.variant) {
            case 0:
                return GetLiveTvProgramsRequest.j();
            case 1:
                return BaseItemDto.G();
            default:
                return VideoRange.a();
        }
    }
}
