/*
 * Zero-argument Kotlin function whose invoke() hands back one of two static-call results, chosen
 * by the variant set once in the constructor; no result is stored between calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerConfiguration;
import org.jellyfin.sdk.model.api.request.GetAudioStreamRequest;

public final class AudioStreamDefaultSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public AudioStreamDefaultSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetAudioStreamRequest.a();
            // Reached for every variant except 0, including negative numbers.
            default:
                return ServerConfiguration.b();
        }
    }
}
