/*
 * Three-way Kotlin zero-argument function: the variant fixed at construction selects a
 * request-type static call, a key lookup on the ApiKeys singleton, or a group-info model static
 * call, each rerun per invoke().
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupInfoDto;
import org.jellyfin.sdk.model.api.request.GetSimilarMoviesRequest;

public final class SimilarMoviesApiKeySupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public SimilarMoviesApiKeySupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetSimilarMoviesRequest.d();
            // Asks the ApiKeys singleton on every call; this class keeps no copy of the returned
            // keys.
            case 1:
                return ApiKeys.INSTANCE.traktKeys();
            // Covers every variant except 0 and 1, including negatives.
            default:
                return GroupInfoDto.d();
        }
    }
}
