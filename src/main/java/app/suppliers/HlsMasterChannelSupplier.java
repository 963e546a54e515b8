/*
 * Offers GetMasterHlsAudioPlaylistRequest.d() or ChannelFeatures.a() through a no-argument
 * Function0, depending on the int the instance was built with.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelFeatures;
import org.jellyfin.sdk.model.api.request.GetMasterHlsAudioPlaylistRequest;

public final class HlsMasterChannelSupplier implements Function0 {
    public final int kind;

    public HlsMasterChannelSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetMasterHlsAudioPlaylistRequest.d();
            // The default catches every kind except 0, so unexpected values never throw here.
            default:
                return ChannelFeatures.a();
        }
    }
}
