/*
 * Function0 that picks one of two static calls from the constructor's int; 0 runs the first and
 * every other value the second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayGroupDoesNotExistUpdate;
import org.jellyfin.sdk.model.api.request.GetHlsVideoSegmentDeprecatedRequest;

public final class IndexedProvider40 implements Function0 {

    public final int selector;

    public IndexedProvider40(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetHlsVideoSegmentDeprecatedRequest.b();
            // Reached for all non-zero selectors, for example 1 or -1.
            default:
                return SyncPlayGroupDoesNotExistUpdate.b();
        }
    }
}
