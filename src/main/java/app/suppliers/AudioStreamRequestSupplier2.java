/*
 * Two-way value provider for Kotlin callers: invoke() switches on the variant passed at
 * construction and makes a fresh static call each time, keeping no result between calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerConfiguration;
import org.jellyfin.sdk.model.api.request.GetAudioStreamDeprecatedRequest;

public final class AudioStreamRequestSupplier2 implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public AudioStreamRequestSupplier2(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetAudioStreamDeprecatedRequest.d();
            // Any variant that is not 0, negative ones too, falls through to here.
            default:
                return ServerConfiguration.j();
        }
    }
}
