/*
 * Returns one of two static call results from invoke, chosen by a selector fixed when the object
 * is built.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SendCommand;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class ArtistsSendCommandCodecSupplier implements Function0 {
    public final int selector;

    public ArtistsSendCommandCodecSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetArtistsRequest.m();
            default:
                // Only selector 0 takes the first branch; values such as 1, 5 or -3 all come here.
                return SendCommand.c();
        }
    }
}
