/*
 * Function0 that runs one of two static calls based on the int given at construction, repeating
 * the call each time invoke() is used.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayGroupDoesNotExistUpdate;
import org.jellyfin.sdk.model.api.request.GetHlsAudioSegmentRequest;

public final class IndexedProvider32 implements Function0 {

    public final int selector;

    public IndexedProvider32(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetHlsAudioSegmentRequest.b();
            // Any non-zero selector lands here.
            default:
                return SyncPlayGroupDoesNotExistUpdate.a();
        }
    }
}
