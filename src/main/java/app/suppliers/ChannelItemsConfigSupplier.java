/*
 * Supplies one of two values through Kotlin's zero-argument function interface, choosing by the
 * variant fixed at construction; invoke() reruns the chosen static call each time, with no
 * caching.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerConfiguration;
import org.jellyfin.sdk.model.api.request.GetChannelItemsRequest;

public final class ChannelItemsConfigSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public ChannelItemsConfigSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetChannelItemsRequest.c();
            // All variants except 0, negative ones included, end up here.
            default:
                return ServerConfiguration.l();
        }
    }
}
