/*
 * Lets callers obtain one of three values lazily: invoke runs the static call chosen by kind and
 * returns its result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.discovery.LocalServerDiscovery;
import org.jellyfin.sdk.model.api.SystemInfo;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromMusicGenreByIdRequest;

public final class MusicGenreMixSupplier implements Function0 {
    public final int kind;

    public MusicGenreMixSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds outside 0 and 1 are not validated; all of them share the default.
        switch (this.kind) {
            case 0:
                return GetInstantMixFromMusicGenreByIdRequest.b();
            case 1:
                return LocalServerDiscovery.e();
            default:
                return SystemInfo.a();
        }
    }
}
