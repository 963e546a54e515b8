/*
 * Exposes GetPlaylistItemsRequest.b() or DisplayPreferencesDto.c() through a Kotlin Function0,
 * decided once by the kind passed to the constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DisplayPreferencesDto;
import org.jellyfin.sdk.model.api.request.GetPlaylistItemsRequest;

public final class PlaylistItemsDisplaySupplier implements Function0 {
    public final int kind;

    public PlaylistItemsDisplaySupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetPlaylistItemsRequest.b();
            // Every kind but 0 goes here, for example 1.
            default:
                return DisplayPreferencesDto.c();
        }
    }
}
