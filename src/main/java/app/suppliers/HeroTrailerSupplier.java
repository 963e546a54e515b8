/*
 * Chooses among three static calls by caseIndex and makes the chosen call only when invoke runs.
 */
package app.suppliers;

import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaStream;
import org.jellyfin.sdk.model.api.request.GetVideoStreamDeprecatedRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class HeroTrailerSupplier implements Function0<Object> {
    public final int caseIndex;
    public HeroTrailerSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // Anything outside 0 and 1 returns MediaStream's value.
        switch (caseIndex) {
            case 0:
                return GetVideoStreamDeprecatedRequest.d();
            case 1:
                // Evaluated on each invoke rather than at construction, so two invokes of the same
                // instance may yield different values.
                return HeroTrailerReachability.monotonicMillis();
            default:
                return MediaStream.a();
        }
    }
}
