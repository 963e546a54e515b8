/*
 * Selects among three static calls, one of them on ApiKeys, by the kind given at construction, and
 * returns that call's result each time the Function0 is invoked.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupQueueMode;
import org.jellyfin.sdk.model.api.request.GetSimilarShowsRequest;

public final class SimilarShowsQueueSupplier implements Function0 {
    public final int kind;

    public SimilarShowsQueueSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetSimilarShowsRequest.c();
            case 1:
                // kind 1 hands back the ApiKeys result as it is, with no further processing here.
                return ApiKeys.fallbackPgyerApiKey();
            default:
                return GroupQueueMode.a();
        }
    }
}
