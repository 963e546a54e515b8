/*
 * Provides one of two values on demand by running the static call that kind selects.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataOptions;
import org.jellyfin.sdk.model.api.request.OnPlaybackProgressRequest;

public final class PlaybackProgressSupplier implements Function0 {
    public final int kind;

    public PlaybackProgressSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The branch depends only on the final field, so repeated calls on one instance stay
        // consistent.
        switch (this.kind) {
            case 0:
                return OnPlaybackProgressRequest.a();
            default:
                return MetadataOptions.a();
        }
    }
}
