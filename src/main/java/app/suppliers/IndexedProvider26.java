/*
 * Supplies one of three static call results through Function0; the selector fixed at construction
 * picks the branch, and this class keeps nothing between invoke() calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserPolicy;
import org.jellyfin.sdk.model.api.request.GetLiveTvChannelsRequest;

public final class IndexedProvider26 implements Function0 {

    public final int selector;

    public IndexedProvider26(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetLiveTvChannelsRequest.a();
            case 1:
                return BaseItemDto.V();
            // Reached for 2 and every other value outside 0 and 1.
            default:
                return UserPolicy.j();
        }
    }
}
