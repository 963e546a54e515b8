/*
 * Wraps two static calls in a single Function0, with the constructor's int deciding which one
 * invoke() makes.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerConfiguration;
import org.jellyfin.sdk.model.api.request.GetAudioStreamByContainerRequest;

public final class AudioStreamRequestOrServerConfigSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public AudioStreamRequestOrServerConfigSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // The call is repeated on every invoke(); this class stores nothing but the variant, so
        // any reuse of a value depends on the called method.
        switch (this.variant) {
            case 0:
                return GetAudioStreamByContainerRequest.a();
            default:
                return ServerConfiguration.h();
        }
    }
}
