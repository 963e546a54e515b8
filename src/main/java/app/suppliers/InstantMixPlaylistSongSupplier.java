/*
 * Serves five values through one Function0 type, switching on a selector fixed at construction.
 * Four branches make static calls and one returns a static field.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyItem;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AccessSchedule;
import org.jellyfin.sdk.model.api.TaskTriggerInfo;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromPlaylistRequest;

import app.json.model.PlaybackConstants;

public final class InstantMixPlaylistSongSupplier implements Function0 {
    public final int selector;

    public InstantMixPlaylistSongSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetInstantMixFromPlaylistRequest.d();
            case 1:
                // Unlike the other cases, no method is called here: the INSTANCE field of
                // PlaybackConstants is returned as is.
                return PlaybackConstants.INSTANCE;
            case 2:
                return EmbyItem.lazyDefault();
            case 3:
                return AccessSchedule.b();
            default:
                return TaskTriggerInfo.b();
        }
    }
}
