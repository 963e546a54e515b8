/*
 * A three-way Function0 keyed by an int set at construction; two branches call static methods and
 * one reads a static field.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayGroupUpdateMessage;
import org.jellyfin.sdk.model.api.request.GetHlsVideoSegmentRequest;

public final class HlsSegmentOrSyncPlaySupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public HlsSegmentOrSyncPlaySupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // 0 and 1 are the only explicit cases; 2, -1 or any other value reaches
        // SyncPlayGroupUpdateMessage.c(). Case 1 returns whatever the field holds at the moment of
        // the call.
        switch (this.variant) {
            case 0:
                return GetHlsVideoSegmentRequest.b();
            case 1:
                return O5.F_2.a;
            default:
                return SyncPlayGroupUpdateMessage.c();
        }
    }
}
