/*
 * Kotlin zero-argument function returning one of two static-call results, chosen by the
 * constructor's variant; the call is repeated on each invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupInfoDto;
import org.jellyfin.sdk.model.api.request.GetSimilarMoviesRequest;

public final class SimilarMoviesGroupSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public SimilarMoviesGroupSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetSimilarMoviesRequest.c();
            // Reached for every variant other than 0, negatives included.
            default:
                return GroupInfoDto.a();
        }
    }
}
