/*
 * Index-keyed Function0 that returns the result of one of two static calls whenever invoke is
 * called.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionInfoDto;
import org.jellyfin.sdk.model.api.request.GetEpisodesRequest;

public final class IndexedEpisodesSessionInfoSupplier implements Function0 {
    public final int index;

    public IndexedEpisodesSessionInfoSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 selects GetEpisodesRequest.b(), and every other index defaults to SessionInfoDto.f().
        switch (this.index) {
            case 0:
                return GetEpisodesRequest.b();
            default:
                return SessionInfoDto.f();
        }
    }
}
