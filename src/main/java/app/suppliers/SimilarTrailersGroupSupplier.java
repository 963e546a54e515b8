/*
 * Returns one of three results on invoke, chosen by kind: two static model calls and
 * ApiKeys.firstKey.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupStateUpdate;
import org.jellyfin.sdk.model.api.request.GetSimilarTrailersRequest;

public final class SimilarTrailersGroupSupplier implements Function0 {
    public final int kind;

    public SimilarTrailersGroupSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The key branch runs only for kind 1; kind 2 and any other unlisted value reach the
        // default.
        switch (this.kind) {
            case 0:
                return GetSimilarTrailersRequest.b();
            case 1:
                return ApiKeys.firstKey();
            default:
                return GroupStateUpdate.a();
        }
    }
}
