/*
 * Three-way supplier in which the index passed at construction decides which static call invoke
 * forwards to, and each invoke runs that call again.
 */
package app.suppliers;

import com.mikepenz.aboutlibraries.Libs;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionInfoDto;
import org.jellyfin.sdk.model.api.request.GetEpisodesRequest;

public final class IndexedEpisodesLibsSupplier implements Function0 {
    public final int index;

    public IndexedEpisodesLibsSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 returns GetEpisodesRequest.a(), 1 returns SessionInfoDto.b(), and any other value,
        // such as 2 or 7, returns Libs.b().
        switch (this.index) {
            case 0:
                return GetEpisodesRequest.a();
            case 1:
                return SessionInfoDto.b();
            default:
                return Libs.b();
        }
    }
}
