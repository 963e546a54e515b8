/*
 * Holds a choice between two static calls as a Kotlin Function0, so code that expects a
 * no-argument lambda can receive either one, chosen by kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerRestartingMessage;
import org.jellyfin.sdk.model.api.request.GetChannelItemsRequest;

public final class ChannelItemsShuttingSupplier implements Function0 {
    public final int kind;

    public ChannelItemsShuttingSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind 0 selects the request branch, and all other values, negative ones included, select
        // ServerRestartingMessage.b().
        switch (this.kind) {
            case 0:
                return GetChannelItemsRequest.d();
            default:
                return ServerRestartingMessage.b();
        }
    }
}
