/*
 * Function0 that dispatches on its stored index to one of two static calls each time invoke runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MovieInfo;
import org.jellyfin.sdk.model.api.request.OnPlaybackStoppedRequest;

public final class IndexedPlaybackStoppedMovieInfoSupplier implements Function0 {
    public final int index;

    public IndexedPlaybackStoppedMovieInfoSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 gives OnPlaybackStoppedRequest.a(), and any other value gives MovieInfo.b().
        switch (this.index) {
            case 0:
                return OnPlaybackStoppedRequest.a();
            default:
                return MovieInfo.b();
        }
    }
}
