/*
 * Chooses, by its fixed index, which of two static calls produces the Object returned from invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelMediaType;
import org.jellyfin.sdk.model.api.request.GetMovieRecommendationsRequest;

public final class IndexedMovieRecommendationsChannelMediaTypeSupplier implements Function0 {
    public final int index;

    public IndexedMovieRecommendationsChannelMediaTypeSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 gives GetMovieRecommendationsRequest.c(), and any other value, negative or positive,
        // gives ChannelMediaType.a().
        switch (this.index) {
            case 0:
                return GetMovieRecommendationsRequest.c();
            default:
                return ChannelMediaType.a();
        }
    }
}
