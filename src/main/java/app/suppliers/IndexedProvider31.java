/*
 * Two-way supplier implementing Function0: 0 picks the first static call, and any other selector
 * picks the second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class IndexedProvider31 implements Function0 {

    public final int selector;

    public IndexedProvider31(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetArtistsRequest.o();
            // Non-zero values, negative ones too, all take this branch.
            default:
                return SeriesTimerInfoDto.f();
        }
    }
}
