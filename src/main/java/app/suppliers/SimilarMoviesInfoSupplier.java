/*
 * Offers GetSimilarMoviesRequest.b() or GroupInfoDto.b() through one Function0, picked by the kind
 * fixed at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupInfoDto;
import org.jellyfin.sdk.model.api.request.GetSimilarMoviesRequest;

public final class SimilarMoviesInfoSupplier implements Function0 {
    public final int kind;

    public SimilarMoviesInfoSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetSimilarMoviesRequest.b();
            // Any kind except 0 lands here, for example 2.
            default:
                return GroupInfoDto.b();
        }
    }
}
