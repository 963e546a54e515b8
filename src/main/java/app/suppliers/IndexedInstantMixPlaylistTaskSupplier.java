/*
 * Chooses among four results by the index given at construction: three static calls and, for index
 * 1, the current value of PlaylistInstanceHolder.instance.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyItem;

import holders.PlaylistInstanceHolder;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TaskResult;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromPlaylistRequest;

public final class IndexedInstantMixPlaylistTaskSupplier implements Function0 {
    public final int index;

    public IndexedInstantMixPlaylistTaskSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Any index other than 0, 1 or 2 falls through to TaskResult.a().
        switch (this.index) {
            case 0:
                return GetInstantMixFromPlaylistRequest.b();
            case 1:
                // Read at invoke time, not at construction, so a later assignment to the holder is
                // reflected in the result.
                return PlaylistInstanceHolder.instance;
            case 2:
                return EmbyItem.firstLazyInitializer();
            default:
                return TaskResult.a();
        }
    }
}
