/*
 * Selects between two static calls by a final selector and returns the chosen call's result from
 * invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ClientCapabilitiesDto;
import org.jellyfin.sdk.model.api.request.GetMusicGenreImageByIndexRequest;

public final class MusicGenreImageIndexSupplier implements Function0 {
    public final int selector;

    public MusicGenreImageIndexSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // This is the counterpart to MusicGenreImageClientSupplier, calling the other
                // static method on each of the same two types.
                return GetMusicGenreImageByIndexRequest.a();
            default:
                return ClientCapabilitiesDto.a();
        }
    }
}
