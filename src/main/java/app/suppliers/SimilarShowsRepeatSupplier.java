/*
 * Lets a caller choose, by an int fixed at construction, between a GetSimilarShowsRequest call, an
 * ApiKeys lookup and GroupRepeatMode.a(), all run through Function0.invoke().
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GroupRepeatMode;
import org.jellyfin.sdk.model.api.request.GetSimilarShowsRequest;

public final class SimilarShowsRepeatSupplier implements Function0 {
    public final int kind;

    public SimilarShowsRepeatSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetSimilarShowsRequest.a();
            case 1:
                return ApiKeys.fallbackPgyerAppKey();
            // kind 2 and every value outside 0 and 1 return GroupRepeatMode.a().
            default:
                return GroupRepeatMode.a();
        }
    }
}
