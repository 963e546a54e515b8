/*
 * Defers one of two static calls to invoke time, choosing between them with kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TaskInfo;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromMusicGenreByIdRequest;

public final class MusicGenreTaskSupplier implements Function0 {
    public final int kind;

    public MusicGenreTaskSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 selects the request call; everything else, negative or large, goes to the
        // default.
        switch (this.kind) {
            case 0:
                return GetInstantMixFromMusicGenreByIdRequest.a();
            default:
                return TaskInfo.b();
        }
    }
}
