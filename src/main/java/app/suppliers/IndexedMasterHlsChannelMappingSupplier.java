/*
 * Two-branch Function0 that chooses, by its construction index, which static call supplies the
 * value returned from invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelMappingOptionsDto;
import org.jellyfin.sdk.model.api.request.GetMasterHlsVideoPlaylistRequest;

public final class IndexedMasterHlsChannelMappingSupplier implements Function0 {
    public final int index;

    public IndexedMasterHlsChannelMappingSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 selects GetMasterHlsVideoPlaylistRequest.b(), and every other index returns
        // ChannelMappingOptionsDto.b().
        switch (this.index) {
            case 0:
                return GetMasterHlsVideoPlaylistRequest.b();
            default:
                return ChannelMappingOptionsDto.b();
        }
    }
}
