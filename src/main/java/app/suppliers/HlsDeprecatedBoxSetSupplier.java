/*
 * Exposes two static factory calls through a single Function0 type, with the constructor's int
 * deciding which one each invoke() performs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BoxSetInfo;
import org.jellyfin.sdk.model.api.request.GetMasterHlsAudioPlaylistDeprecatedRequest;

public final class HlsDeprecatedBoxSetSupplier implements Function0 {
    public final int kind;

    public HlsDeprecatedBoxSetSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetMasterHlsAudioPlaylistDeprecatedRequest.d();
            // Every kind other than 0 takes this branch, so 1 and 99 behave the same.
            default:
                return BoxSetInfo.b();
        }
    }
}
