/*
 * Exposes two static lookups through one Function0 type; the int passed in decides which lookup
 * each invoke() call runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerInfoDtoQueryResult;
import org.jellyfin.sdk.model.api.request.GetAudioStreamByContainerRequest;

public final class AudioStreamRequestOrSeriesTimerQuerySupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    /**
     * No range check: 0 chooses the audio request branch, and any other int, including negatives,
     * chooses SeriesTimerInfoDtoQueryResult.a().
     */
    public AudioStreamRequestOrSeriesTimerQuerySupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetAudioStreamByContainerRequest.d();
            default:
                return SeriesTimerInfoDtoQueryResult.a();
        }
    }
}
