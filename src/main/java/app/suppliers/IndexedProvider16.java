/*
 * Function0 whose invoke() runs the first static call for selector 0 and the second for every
 * other value, keeping no result between calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayCommandMessage;
import org.jellyfin.sdk.model.api.request.GetHlsAudioSegmentRequest;

public final class IndexedProvider16 implements Function0 {

    public final int selector;

    public IndexedProvider16(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetHlsAudioSegmentRequest.c();
            // Handles all non-zero selectors, including negative ones.
            default:
                return SyncPlayCommandMessage.a();
        }
    }
}
