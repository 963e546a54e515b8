/*
 * A no-argument Function0 that returns one of two static call results, the choice set once by the
 * constructor's int.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetAudioStreamByContainerRequest;

public final class AudioStreamRequestOrSeriesTimerInfoSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public AudioStreamRequestOrSeriesTimerInfoSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Result type is Object, so a caller must cast to what its variant yields: 0 gives
        // GetAudioStreamByContainerRequest.c(), anything else SeriesTimerInfoDto.h().
        switch (this.variant) {
            case 0:
                return GetAudioStreamByContainerRequest.c();
            default:
                return SeriesTimerInfoDto.h();
        }
    }
}
