/*
 * Returns the result of a PostCapabilitiesRequest or a MusicVideoInfoRemoteSearchQuery static
 * call. The call is picked by a selector that stays fixed after construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MusicVideoInfoRemoteSearchQuery;
import org.jellyfin.sdk.model.api.request.PostCapabilitiesRequest;

public final class PostCapabilitiesMusicVideoSearchSupplier implements Function0 {
    public final int selector;

    public PostCapabilitiesMusicVideoSearchSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return PostCapabilitiesRequest.a();
            default:
                // Any selector but 0, negatives included, reaches this branch.
                return MusicVideoInfoRemoteSearchQuery.a();
        }
    }
}
