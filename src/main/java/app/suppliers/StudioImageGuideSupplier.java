/*
 * Returns from invoke one of three values selected by kind: a studio-image request call,
 * ApiKeys.fourthKey, or a guide-info call.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GuideInfo;
import org.jellyfin.sdk.model.api.request.GetStudioImageByIndexRequest;

public final class StudioImageGuideSupplier implements Function0 {
    public final int kind;

    public StudioImageGuideSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds other than 0 and 1 are not checked and all land on the default.
        switch (this.kind) {
            case 0:
                return GetStudioImageByIndexRequest.a();
            case 1:
                return ApiKeys.fourthKey();
            default:
                return GuideInfo.a();
        }
    }
}
