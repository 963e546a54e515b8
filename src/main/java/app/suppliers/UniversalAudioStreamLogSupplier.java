/*
 * Returns one of two static call results by a final selector: GetUniversalAudioStreamRequest for
 * 0, LogFile otherwise.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LogFile;
import org.jellyfin.sdk.model.api.request.GetUniversalAudioStreamRequest;

/**
 * Implements Kotlin's raw Function0, so invoke takes no arguments and returns Object.
 */
public final class UniversalAudioStreamLogSupplier implements Function0 {
    public final int selector;

    public UniversalAudioStreamLogSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetUniversalAudioStreamRequest.a();
            default:
                return LogFile.b();
        }
    }
}
