/*
 * Supplies one of three static results through Function0; the branch follows the constructor's
 * int, and the call runs again on every invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserPolicy;
import org.jellyfin.sdk.model.api.request.GetLiveHlsStreamRequest;

public final class IndexedProvider10 implements Function0 {

    public final int selector;

    public IndexedProvider10(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetLiveHlsStreamRequest.c();
            case 1:
                return BaseItemDto.I();
            // Any selector outside 0 and 1 ends here.
            default:
                return UserPolicy.g();
        }
    }
}
