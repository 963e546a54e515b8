/*
 * Supplies one of two values on each invoke, with the choice fixed by the index passed to the
 * constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelMappingOptionsDto;
import org.jellyfin.sdk.model.api.request.GetMasterHlsVideoPlaylistRequest;

public final class IndexedMasterHlsChannelMappingSupplierB implements Function0 {
    public final int index;

    public IndexedMasterHlsChannelMappingSupplierB(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 returns GetMasterHlsVideoPlaylistRequest.d(), and 1 or any other value returns
        // ChannelMappingOptionsDto.c().
        switch (this.index) {
            case 0:
                return GetMasterHlsVideoPlaylistRequest.d();
            default:
                return ChannelMappingOptionsDto.c();
        }
    }
}
