/*
 * Supplies, through Function0, one of two values chosen by the index fixed in its constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionInfoDto;
import org.jellyfin.sdk.model.api.request.GetEpisodesRequest;

public final class IndexedEpisodesSessionInfoSupplierD implements Function0 {
    public final int index;

    public IndexedEpisodesSessionInfoSupplierD(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 returns GetEpisodesRequest.h(), and any other value returns SessionInfoDto.g().
        switch (this.index) {
            case 0:
                return GetEpisodesRequest.h();
            default:
                return SessionInfoDto.g();
        }
    }
}
