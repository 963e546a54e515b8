/*
 * Produces on invoke the value of one of two static calls, the choice being fixed by kind at
 * construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelFeatures;
import org.jellyfin.sdk.model.api.request.GetMasterHlsVideoPlaylistDeprecatedRequest;

public final class MasterHlsRequestSupplier implements Function0 {
    public final int kind;

    public MasterHlsRequestSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Anything but 0 leads to the default branch; there is no range check.
        switch (this.kind) {
            case 0:
                return GetMasterHlsVideoPlaylistDeprecatedRequest.b();
            default:
                return ChannelFeatures.d();
        }
    }
}
