/*
 * Two-way Function0 that selects, by its fixed index, which static call invoke returns.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TaskInfo;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromMusicGenreByNameRequest;

public final class IndexedInstantMixTaskInfoSupplier implements Function0 {
    public final int index;

    public IndexedInstantMixTaskInfoSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 uses GetInstantMixFromMusicGenreByNameRequest.b(), and every other value uses
        // TaskInfo.a().
        switch (this.index) {
            case 0:
                return GetInstantMixFromMusicGenreByNameRequest.b();
            default:
                return TaskInfo.a();
        }
    }
}
