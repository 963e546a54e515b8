/*
 * Function0 that forwards invoke to one of two static calls, picked by the index it was built
 * with.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelMediaContentType;
import org.jellyfin.sdk.model.api.request.GetMasterHlsVideoPlaylistRequest;

public final class IndexedMasterHlsChannelMediaContentSupplier implements Function0 {
    public final int index;

    public IndexedMasterHlsChannelMediaContentSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 reaches GetMasterHlsVideoPlaylistRequest.c(), and all other indices return
        // ChannelMediaContentType.a().
        switch (this.index) {
            case 0:
                return GetMasterHlsVideoPlaylistRequest.c();
            default:
                return ChannelMediaContentType.a();
        }
    }
}
