/*
 * Returns GetVideoStreamByContainerRequest.c() for variant 0 and MediaSourceInfo.e() for every
 * other int, via Function0.invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSourceInfo;
import org.jellyfin.sdk.model.api.request.GetVideoStreamByContainerRequest;

public final class VideoStreamContainerOrMediaInfoSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public VideoStreamContainerOrMediaInfoSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Typed Object, so callers cast to whichever result their variant selects; the call is
        // made fresh on each invoke().
        switch (this.variant) {
            case 0:
                return GetVideoStreamByContainerRequest.c();
            default:
                return MediaSourceInfo.e();
        }
    }
}
