/*
 * Supplies one of three values lazily, by kind: a request-model call, ApiKeys.fifthKey, or a
 * group-state call.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupStateUpdate;
import org.jellyfin.sdk.model.api.request.GetSimilarTrailersRequest;

public final class SimilarTrailersSupplier implements Function0 {
    public final int kind;

    public SimilarTrailersSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kind 1 alone reaches the key getter; 2, -1 and so on take the default.
        switch (this.kind) {
            case 0:
                return GetSimilarTrailersRequest.a();
            case 1:
                return ApiKeys.fifthKey();
            default:
                return GroupStateUpdate.b();
        }
    }
}
