/*
 * Bundles two static calls into one Function0, whose invoke() returns the result of whichever call
 * the constructor's kind selected.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BoxSetInfoRemoteSearchQuery;
import org.jellyfin.sdk.model.api.request.GetMasterHlsAudioPlaylistRequest;

public final class HlsMasterRemoteSearchSupplier implements Function0 {
    public final int kind;

    public HlsMasterRemoteSearchSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // With kind 0 the request call runs, and with 1, -3 or any other value
        // BoxSetInfoRemoteSearchQuery.a() runs.
        switch (this.kind) {
            case 0:
                return GetMasterHlsAudioPlaylistRequest.c();
            default:
                return BoxSetInfoRemoteSearchQuery.a();
        }
    }
}
