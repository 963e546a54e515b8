/*
 * A two-way Function0: invoke() returns the GetHlsVideoSegmentRequest.a() result for variant 0 and
 * the SyncPlayGroupUpdateMessage.a() result otherwise.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayGroupUpdateMessage;
import org.jellyfin.sdk.model.api.request.GetHlsVideoSegmentRequest;

public final class HlsSegmentOrSyncPlayMessageSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    /**
     * Any int is accepted and kept in a final field, so an instance's branch cannot change after
     * construction.
     */
    public HlsSegmentOrSyncPlayMessageSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetHlsVideoSegmentRequest.a();
            default:
                return SyncPlayGroupUpdateMessage.a();
        }
    }
}
