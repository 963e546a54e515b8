/*
 * Lets a caller hold one of three static SDK factory calls as a Kotlin Function0, picked by an int
 * at construction and run on each invoke().
 */
package app.suppliers;

import io.ktor.http.content.PartData;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ServerShuttingDownMessage;
import org.jellyfin.sdk.model.api.request.GetChannelItemsRequest;

public final class ChannelItemsPartDataSupplier implements Function0 {
    public final int kind;

    public ChannelItemsPartDataSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetChannelItemsRequest.b();
            case 1:
                return PartData.BinaryChannelItem.c();
            // Only 0 and 1 have their own branch, so 2, -1 or any other value returns
            // ServerShuttingDownMessage.b().
            default:
                return ServerShuttingDownMessage.b();
        }
    }
}
