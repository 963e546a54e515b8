/*
 * Dispatches on kind to one of three static calls, from the request model, the discovery package
 * and the API model, and returns the result from invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.discovery.LocalServerDiscovery;
import org.jellyfin.sdk.model.api.SystemStorageDto;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromMusicGenreByIdRequest;

public final class MusicGenreDiscoverySupplier implements Function0 {
    public final int kind;

    public MusicGenreDiscoverySupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 are explicit; 2 and any other value reach the default call.
        switch (this.kind) {
            case 0:
                return GetInstantMixFromMusicGenreByIdRequest.c();
            case 1:
                return LocalServerDiscovery.a();
            default:
                return SystemStorageDto.a();
        }
    }
}
