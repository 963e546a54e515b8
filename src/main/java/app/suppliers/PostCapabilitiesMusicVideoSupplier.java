/*
 * Selects by a final integer between two static calls and hands the chosen result back from
 * invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MusicVideoInfo;
import org.jellyfin.sdk.model.api.request.PostCapabilitiesRequest;

public final class PostCapabilitiesMusicVideoSupplier implements Function0 {
    public final int selector;

    public PostCapabilitiesMusicVideoSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Only selector 0 reaches PostCapabilitiesRequest; other values go to
                // MusicVideoInfo.
                return PostCapabilitiesRequest.b();
            default:
                return MusicVideoInfo.b();
        }
    }
}
