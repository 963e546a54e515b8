/*
 * Returns one of three values by a final selector. Two come from static calls and one is read from
 * a static field.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MovieInfoRemoteSearchQuery;
import org.jellyfin.sdk.model.api.request.OpenLiveStreamRequest;

public final class LiveStreamRequestSupplier implements Function0 {
    public final int selector;

    public LiveStreamRequestSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return OpenLiveStreamRequest.a();
            case 1:
                // Case 1 reads a field rather than calling a method.
                return O5.F_2.a;
            default:
                return MovieInfoRemoteSearchQuery.a();
        }
    }
}
