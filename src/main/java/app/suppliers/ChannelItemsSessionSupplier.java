/*
 * Returns, on each invoke, the result of one of two static calls, picked by the kind passed to the
 * constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionInfoDto;
import org.jellyfin.sdk.model.api.request.GetChannelItemsRequest;

public final class ChannelItemsSessionSupplier implements Function0 {
    public final int kind;

    public ChannelItemsSessionSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 reaches the request call; 1, -1 or any other value goes to the default
        // branch.
        switch (this.kind) {
            case 0:
                return GetChannelItemsRequest.a();
            default:
                return SessionInfoDto.d();
        }
    }
}
