/*
 * Two-branch Function0 in which the index fixed at construction decides which static call invoke
 * returns.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MovePlaylistItemRequestDto;
import org.jellyfin.sdk.model.api.request.OnPlaybackStartRequest;

public final class IndexedPlaybackStartMovePlaylistSupplier implements Function0 {
    public final int index;

    public IndexedPlaybackStartMovePlaylistSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 selects OnPlaybackStartRequest.a(), and 1 or every other int selects
        // MovePlaylistItemRequestDto.a().
        switch (this.index) {
            case 0:
                return OnPlaybackStartRequest.a();
            default:
                return MovePlaylistItemRequestDto.a();
        }
    }
}
