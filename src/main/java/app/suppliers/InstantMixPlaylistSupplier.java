/*
 * Chooses one of four values by a final selector. Three come from static calls and one is read
 * from a static field.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyItem;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TaskTriggerInfo;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromPlaylistRequest;

import app.json.model.MediaConstants;

public final class InstantMixPlaylistSupplier implements Function0 {
    public final int selector;

    public InstantMixPlaylistSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetInstantMixFromPlaylistRequest.c();
            case 1:
                // Case 1 reads MediaConstants.INSTANCE instead of calling a method.
                return MediaConstants.INSTANCE;
            case 2:
                return EmbyItem.lazyValue();
            default:
                // Reached for selector 3 and every value outside 0 to 2.
                return TaskTriggerInfo.a();
        }
    }
}
