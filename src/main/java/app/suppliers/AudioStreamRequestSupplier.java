/*
 * Defers one of two static calls until invoke, with the choice fixed at construction by caseIndex.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerConfiguration;
import org.jellyfin.sdk.model.api.request.GetAudioStreamByContainerRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class AudioStreamRequestSupplier implements Function0<Object> {
    /**
     * Final, so a given instance always returns from the same branch.
     */
    public final int caseIndex;
    public AudioStreamRequestSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // Values other than 0 all fall to the default.
        switch (caseIndex) {
            case 0:
                return GetAudioStreamByContainerRequest.b();
            default:
                return ServerConfiguration.d();
        }
    }
}
