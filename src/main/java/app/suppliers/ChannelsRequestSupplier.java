/*
 * Lazily supplies one of two values through Function0, with kind deciding which static method
 * runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionInfoDto;
import org.jellyfin.sdk.model.api.request.GetChannelsRequest;

public final class ChannelsRequestSupplier implements Function0 {
    public final int kind;

    public ChannelsRequestSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The static call is repeated on every invoke; nothing here caches its result.
        switch (this.kind) {
            case 0:
                return GetChannelsRequest.a();
            default:
                return SessionInfoDto.h();
        }
    }
}
