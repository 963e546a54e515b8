/*
 * Uses a final selector to choose between a GetArtistsRequest static call and a SendCommand static
 * call, and returns that call's result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SendCommand;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class ArtistsSendCommandSupplier implements Function0 {
    public final int selector;

    public ArtistsSendCommandSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // The call is repeated on each invoke, since this class stores nothing besides the
                // selector.
                return GetArtistsRequest.l();
            default:
                return SendCommand.b();
        }
    }
}
