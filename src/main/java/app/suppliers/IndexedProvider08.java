/*
 * Function0 choosing between two static calls by selector; 0 runs the first and every other value
 * the second, called again on each invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SubtitleProfile;
import org.jellyfin.sdk.model.api.request.GetHlsAudioSegmentRequest;

public final class IndexedProvider08 implements Function0 {

    /**
     * Final, so the branch never changes for an instance.
     */
    public final int selector;

    public IndexedProvider08(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetHlsAudioSegmentRequest.d();
            default:
                return SubtitleProfile.a();
        }
    }
}
