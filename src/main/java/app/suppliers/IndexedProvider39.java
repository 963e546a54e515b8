/*
 * Two-branch Function0: 0 returns the first static call's result and any other selector the
 * second, with the call run again each time.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class IndexedProvider39 implements Function0 {

    /**
     * Set once in the constructor.
     */
    public final int selector;

    public IndexedProvider39(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetArtistsRequest.j();
            default:
                return SeriesTimerInfoDto.g();
        }
    }
}
