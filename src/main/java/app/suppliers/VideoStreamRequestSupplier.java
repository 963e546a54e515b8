/*
 * Kotlin Function0 that selects among three static calls by caseIndex and makes the chosen call
 * each time invoke runs.
 */
package app.suppliers;

import com.garretec.mobile.domain.ai.GenreAliasCatalog;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSourceType;
import org.jellyfin.sdk.model.api.request.GetVideoStreamByContainerRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class VideoStreamRequestSupplier implements Function0<Object> {
    public final int caseIndex;
    public VideoStreamRequestSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // 2 and every other value outside 0 and 1 return MediaSourceType's value.
        switch (caseIndex) {
            case 0:
                return GetVideoStreamByContainerRequest.b();
            case 1:
                // Nothing here caches the result, so each invoke of index 1 calls
                // buildAliasToCanonical again.
                return GenreAliasCatalog.buildAliasToCanonical();
            default:
                return MediaSourceType.a();
        }
    }
}
