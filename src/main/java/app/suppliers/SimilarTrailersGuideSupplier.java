/*
 * Picks by kind among a request-model call, ApiKeys.thirdKey and a guide-info call, and returns
 * the picked result from invoke.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GuideInfo;
import org.jellyfin.sdk.model.api.request.GetSimilarTrailersRequest;

public final class SimilarTrailersGuideSupplier implements Function0 {
    public final int kind;

    public SimilarTrailersGuideSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 are matched explicitly; the default absorbs every other kind.
        switch (this.kind) {
            case 0:
                return GetSimilarTrailersRequest.c();
            case 1:
                return ApiKeys.thirdKey();
            default:
                return GuideInfo.b();
        }
    }
}
