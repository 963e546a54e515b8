/*
 * Function0 wrapper that dispatches on a stored index to one of two static calls, rerun each time
 * invoke is called.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionUserInfo;
import org.jellyfin.sdk.model.api.request.GetEpisodesRequest;

public final class IndexedEpisodesSessionUserInfoSupplier implements Function0 {
    public final int index;

    public IndexedEpisodesSessionUserInfoSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 gives GetEpisodesRequest.f(), and 1 or any other int gives SessionUserInfo.a().
        switch (this.index) {
            case 0:
                return GetEpisodesRequest.f();
            default:
                return SessionUserInfo.a();
        }
    }
}
