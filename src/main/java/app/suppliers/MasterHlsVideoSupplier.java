/*
 * Returns one of two statically produced values through invoke, selected by the kind set in the
 * constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelFeatures;
import org.jellyfin.sdk.model.api.request.GetMasterHlsVideoPlaylistDeprecatedRequest;

public final class MasterHlsVideoSupplier implements Function0 {
    public final int kind;

    public MasterHlsVideoSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 takes the first branch; the default also covers unexpected values such as -1.
        switch (this.kind) {
            case 0:
                return GetMasterHlsVideoPlaylistDeprecatedRequest.d();
            default:
                return ChannelFeatures.b();
        }
    }
}
