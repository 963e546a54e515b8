/*
 * Defers one of two static calls behind a Kotlin Function0, choosing which by the integer given to
 * the constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerShuttingDownMessage;
import org.jellyfin.sdk.model.api.request.GetChannelItemsRequest;

public final class ChannelItemsRequestSupplier implements Function0 {
    public final int kind;

    public ChannelItemsRequestSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // kind is final, so an instance always takes one branch; only 0 picks the request call,
        // and any other value falls to the default.
        switch (this.kind) {
            case 0:
                return GetChannelItemsRequest.e();
            default:
                return ServerShuttingDownMessage.a();
        }
    }
}
