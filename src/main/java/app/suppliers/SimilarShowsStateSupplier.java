/*
 * Wraps three static calls, one from ApiKeys, in a Kotlin Function0, choosing the call with the
 * constructor's kind every time invoke() runs.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupStateType;
import org.jellyfin.sdk.model.api.request.GetSimilarShowsRequest;

public final class SimilarShowsStateSupplier implements Function0 {
    public final int kind;

    public SimilarShowsStateSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetSimilarShowsRequest.d();
            case 1:
                return ApiKeys.fallbackOpenSubtitlesKey();
            // Catches every kind except 0 and 1, for example kind 2.
            default:
                return GroupStateType.a();
        }
    }
}
