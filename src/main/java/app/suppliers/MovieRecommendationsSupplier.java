/*
 * Chooses between two static calls by a selector fixed in the constructor and returns the chosen
 * result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChapterInfo;
import org.jellyfin.sdk.model.api.request.GetMovieRecommendationsRequest;

public final class MovieRecommendationsSupplier implements Function0 {
    public final int selector;

    public MovieRecommendationsSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetMovieRecommendationsRequest.a();
            default:
                // Any selector other than 0, such as 1 or 42, takes this branch.
                return ChapterInfo.a();
        }
    }
}
