/*
 * Puts GetChannelItemsRequest.f() and ServerConfiguration.k() behind one Function0 and chooses
 * between them by the kind set at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerConfiguration;
import org.jellyfin.sdk.model.api.request.GetChannelItemsRequest;

public final class ChannelItemsServerConfigSupplier implements Function0 {
    public final int kind;

    public ChannelItemsServerConfigSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetChannelItemsRequest.f();
            // Any kind except 0, for example 1 or 42, lands here, so no value makes invoke() fail
            // to pick a branch.
            default:
                return ServerConfiguration.k();
        }
    }
}
