/*
 * Kotlin Function0 that picks among three static calls by the index stored at construction and
 * makes the chosen call anew on every invoke.
 */
package app.suppliers;

import io.ktor.http.content.BlockingBridgeKt;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerConfiguration;
import org.jellyfin.sdk.model.api.request.GetAudioStreamDeprecatedRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class BlockingBridgeSupplier implements Function0<Object> {
    public final int caseIndex;
    public BlockingBridgeSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // Indices 0 and 1 are explicit; 2 and any out-of-range value, including negatives, go to
        // ServerConfiguration.
        switch (caseIndex) {
            case 0:
                return GetAudioStreamDeprecatedRequest.a();
            case 1:
                return BlockingBridgeKt.a();
            default:
                return ServerConfiguration.f();
        }
    }
}
