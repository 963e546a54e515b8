/*
 * A three-way Function0: variant 0 gives a GetLiveTvProgramsRequest value, 1 a BaseItemDto value
 * and any other a Video3dFormat value.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.Video3dFormat;
import org.jellyfin.sdk.model.api.request.GetLiveTvProgramsRequest;

public final class LiveTvProgramsOrBaseItemSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    /**
     * The int is stored unchecked in a final field, so 2, 7 or -1 all behave the same, taking the
     * Video3dFormat branch.
     */
    public LiveTvProgramsOrBaseItemSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetLiveTvProgramsRequest.a();
            case 1:
                return BaseItemDto.v();
            default:
                return Video3dFormat.a();
        }
    }
}
