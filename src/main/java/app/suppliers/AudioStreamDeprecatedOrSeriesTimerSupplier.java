/*
 * A Function0 whose invoke() returns one of two values, chosen by an int fixed at construction and
 * never changed afterwards.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetAudioStreamByContainerDeprecatedRequest;

public final class AudioStreamDeprecatedOrSeriesTimerSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public AudioStreamDeprecatedOrSeriesTimerSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 picks the deprecated audio request call; every other value, e.g. 1 or -3, falls
        // to the SeriesTimerInfoDto branch.
        switch (this.variant) {
            case 0:
                return GetAudioStreamByContainerDeprecatedRequest.c();
            default:
                return SeriesTimerInfoDto.c();
        }
    }
}
