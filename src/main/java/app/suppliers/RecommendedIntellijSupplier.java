/*
 * Chooses by kind among three static calls, from the request model, the ktor debug utility package
 * and the API model, and returns the value on invoke.
 */
package app.suppliers;

import io.ktor.util.debug.IntellijIdeaDebugDetector;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.EncoderPreset;
import org.jellyfin.sdk.model.api.request.GetRecommendedProgramsRequest;

public final class RecommendedIntellijSupplier implements Function0 {
    public final int kind;

    public RecommendedIntellijSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Values other than 0 and 1 all take the default branch.
        switch (this.kind) {
            case 0:
                return GetRecommendedProgramsRequest.d();
            case 1:
                return IntellijIdeaDebugDetector.a();
            default:
                return EncoderPreset.a();
        }
    }
}
