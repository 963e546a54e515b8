/*
 * Wraps two static calls in Function0 and picks one by kind, so the call runs only when invoke is
 * reached.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelMappingOptionsDto;
import org.jellyfin.sdk.model.api.request.GetMasterHlsVideoPlaylistRequest;

public final class MasterHlsMappingSupplier implements Function0 {
    public final int kind;

    public MasterHlsMappingSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // With kind final, an instance built with 0 always returns the request call's result.
        switch (this.kind) {
            case 0:
                return GetMasterHlsVideoPlaylistRequest.a();
            default:
                return ChannelMappingOptionsDto.a();
        }
    }
}
