/*
 * Returns one of three values through Function0, with the branch picked by the index stored at
 * construction and re-evaluated on each invoke.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyItem;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TaskResult;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromMusicGenreByNameRequest;

public final class IndexedInstantMixTaskResultSupplier implements Function0 {
    public final int index;

    public IndexedInstantMixTaskResultSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 maps to the request call, 1 to EmbyItem.fifthLazyInitializer() and anything else to
        // TaskResult.c(); for example, an index of 5 yields TaskResult.c().
        switch (this.index) {
            case 0:
                return GetInstantMixFromMusicGenreByNameRequest.a();
            case 1:
                return EmbyItem.fifthLazyInitializer();
            default:
                return TaskResult.c();
        }
    }
}
