/*
 * Switches two ways on a final selector: 0 calls into GetMusicGenreImageByIndexRequest and
 * anything else calls into ClientCapabilitiesDto. invoke returns the result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ClientCapabilitiesDto;
import org.jellyfin.sdk.model.api.request.GetMusicGenreImageByIndexRequest;

public final class MusicGenreImageClientSupplier implements Function0 {
    public final int selector;

    public MusicGenreImageClientSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // This class uses method b on both types, while MusicGenreImageIndexSupplier uses
                // method a on the same two.
                return GetMusicGenreImageByIndexRequest.b();
            default:
                return ClientCapabilitiesDto.b();
        }
    }
}
