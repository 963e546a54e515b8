/*
 * Returns one of four static call results from invoke. The branch is picked by an integer stored
 * in a final field at construction.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyItem;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AccessSchedule;
import org.jellyfin.sdk.model.api.TaskTriggerInfoType;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromSongRequest;

public final class InstantMixSongAccessSupplier implements Function0 {
    public final int selector;

    public InstantMixSongAccessSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetInstantMixFromSongRequest.a();
            case 1:
                // Case 1 is the only call here into a class outside the Jellyfin SDK packages.
                return EmbyItem.lazyFallback();
            case 2:
                return AccessSchedule.a();
            default:
                return TaskTriggerInfoType.a();
        }
    }
}
