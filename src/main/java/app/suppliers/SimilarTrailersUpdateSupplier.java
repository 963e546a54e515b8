/*
 * Dispatches on kind to a request-model call, ApiKeys.secondKey or a group-update-type call, and
 * returns the result from invoke.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupUpdateType;
import org.jellyfin.sdk.model.api.request.GetSimilarTrailersRequest;

public final class SimilarTrailersUpdateSupplier implements Function0 {
    public final int kind;

    public SimilarTrailersUpdateSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Because kind is final, each instance always calls the same one of the three.
        switch (this.kind) {
            case 0:
                return GetSimilarTrailersRequest.d();
            case 1:
                return ApiKeys.secondKey();
            default:
                return GroupUpdateType.a();
        }
    }
}
