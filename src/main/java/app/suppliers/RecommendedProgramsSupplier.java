/*
 * Acts as a lazy supplier of one of two values, with the fixed kind deciding which static method
 * invoke calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EmbeddedSubtitleOptions;
import org.jellyfin.sdk.model.api.request.GetRecommendedProgramsRequest;

public final class RecommendedProgramsSupplier implements Function0 {
    public final int kind;

    public RecommendedProgramsSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to the request call; 1 and anything else go to the default.
        switch (this.kind) {
            case 0:
                return GetRecommendedProgramsRequest.b();
            default:
                return EmbeddedSubtitleOptions.a();
        }
    }
}
