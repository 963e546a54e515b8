/*
 * Supplies one of two values through Function0.invoke(), the branch fixed by the int given to the
 * constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayGroupUpdateMessage;
import org.jellyfin.sdk.model.api.request.GetHlsVideoSegmentRequest;

public final class HlsSegmentRequestOrSyncPlayBroadcastSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public HlsSegmentRequestOrSyncPlayBroadcastSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // With variant 0 the result is GetHlsVideoSegmentRequest.d(); for 1 or any other int it is
        // SyncPlayGroupUpdateMessage.b(), returned as Object for the caller to cast.
        switch (this.variant) {
            case 0:
                return GetHlsVideoSegmentRequest.d();
            default:
                return SyncPlayGroupUpdateMessage.b();
        }
    }
}
