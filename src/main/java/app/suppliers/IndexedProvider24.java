/*
 * Function0 that maps selector 0 to the first static call and every other value to the second,
 * running the call again on each invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayCommandMessage;
import org.jellyfin.sdk.model.api.request.GetHlsAudioSegmentRequest;

public final class IndexedProvider24 implements Function0 {

    public final int selector;

    public IndexedProvider24(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetHlsAudioSegmentRequest.a();
            // Covers negative selectors as well as positive ones.
            default:
                return SyncPlayCommandMessage.b();
        }
    }
}
