/*
 * Four-branch Function0 keyed by its constructor index; branch 1 returns a static holder field
 * instead of calling a method, and the other branches forward to static calls.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyItem;

import holders.PlaylistStateInstanceHolder;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TaskState;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromPlaylistRequest;

public final class IndexedInstantMixPlaylistTaskStateSupplier implements Function0 {
    public final int index;

    public IndexedInstantMixPlaylistTaskStateSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 2 each have their own branch, and 3 or any value outside that range,
        // negative ones included, reaches TaskState.a().
        switch (this.index) {
            case 0:
                return GetInstantMixFromPlaylistRequest.a();
            case 1:
                // The field is read on each invoke, so the holder's current value is returned
                // rather than one captured at construction.
                return PlaylistStateInstanceHolder.instance;
            case 2:
                return EmbyItem.sixthLazyInitializer();
            default:
                return TaskState.a();
        }
    }
}
