/*
 * Function0 over two static calls; selector 0 selects the first and any other value the second,
 * evaluated afresh on each invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.CreatePlaylistDto;
import org.jellyfin.sdk.model.api.request.GetNextUpDeprecatedRequest;

public final class IndexedProvider35 implements Function0 {

    /**
     * Fixed per instance after construction.
     */
    public final int selector;

    public IndexedProvider35(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetNextUpDeprecatedRequest.b();
            default:
                return CreatePlaylistDto.a();
        }
    }
}
