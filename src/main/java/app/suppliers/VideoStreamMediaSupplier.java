/*
 * Kotlin zero-argument function returning one of two static-call results, picked by the variant
 * set at construction; every invoke() repeats the call.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaUpdateInfoDto;
import org.jellyfin.sdk.model.api.request.GetVideoStreamRequest;

public final class VideoStreamMediaSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public VideoStreamMediaSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetVideoStreamRequest.b();
            // Reached for any variant other than 0, including negative values.
            default:
                return MediaUpdateInfoDto.a();
        }
    }
}
