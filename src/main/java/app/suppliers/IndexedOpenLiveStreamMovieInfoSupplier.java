/*
 * Function0 that returns one of two static-call results, chosen by the index stored at
 * construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MovieInfo;
import org.jellyfin.sdk.model.api.request.OpenLiveStreamRequest;

public final class IndexedOpenLiveStreamMovieInfoSupplier implements Function0 {
    public final int index;

    public IndexedOpenLiveStreamMovieInfoSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 uses OpenLiveStreamRequest.b(), and every other index uses MovieInfo.a().
        switch (this.index) {
            case 0:
                return OpenLiveStreamRequest.b();
            default:
                return MovieInfo.a();
        }
    }
}
