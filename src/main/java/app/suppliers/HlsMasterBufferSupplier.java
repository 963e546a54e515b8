/*
 * Wraps the other pair of GetMasterHlsAudioPlaylistRequest and BufferRequestDto calls as a
 * Function0, chosen by the kind stored at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BufferRequestDto;
import org.jellyfin.sdk.model.api.request.GetMasterHlsAudioPlaylistRequest;

public final class HlsMasterBufferSupplier implements Function0 {
    public final int kind;

    public HlsMasterBufferSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetMasterHlsAudioPlaylistRequest.b();
            // Reached for any kind but 0. For kind 1 the result is BufferRequestDto.a().
            default:
                return BufferRequestDto.a();
        }
    }
}
