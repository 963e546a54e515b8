/*
 * Dispatches invoke() to one of three static calls, including an ApiKeys lookup, according to the
 * kind stored when the instance is created.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupShuffleMode;
import org.jellyfin.sdk.model.api.request.GetSimilarShowsRequest;

public final class SimilarShowsShuffleSupplier implements Function0 {
    public final int kind;

    public SimilarShowsShuffleSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetSimilarShowsRequest.b();
            case 1:
                return ApiKeys.fallbackSiliconFlowKey();
            // Only 0 and 1 are matched, so 2, -1 or 10 all return GroupShuffleMode.a().
            default:
                return GroupShuffleMode.a();
        }
    }
}
