/*
 * Four-way Function0 keyed by the construction index; branch 1 hands back
 * MixInstanceHolder.instance as it stands at call time, and the others forward to static calls.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyItem;

import holders.MixInstanceHolder;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TaskResult;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromMusicGenreByNameRequest;

public final class IndexedInstantMixTaskResultSupplierC implements Function0 {
    public final int index;

    public IndexedInstantMixTaskResultSupplierC(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Only 0, 1 and 2 have their own branches, so 3, -1 or any other int returns
        // TaskResult.b().
        switch (this.index) {
            case 0:
                return GetInstantMixFromMusicGenreByNameRequest.c();
            case 1:
                return MixInstanceHolder.instance;
            case 2:
                return EmbyItem.thirdLazyInitializer();
            default:
                return TaskResult.b();
        }
    }
}
