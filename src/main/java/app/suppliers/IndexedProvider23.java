/*
 * Two-branch Function0: a selector of 0 returns the first static call's result, and anything else
 * returns the second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class IndexedProvider23 implements Function0 {

    /**
     * Never reassigned, so each instance keeps to one branch.
     */
    public final int selector;

    public IndexedProvider23(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetArtistsRequest.c();
            default:
                return SeriesTimerInfoDto.d();
        }
    }
}
