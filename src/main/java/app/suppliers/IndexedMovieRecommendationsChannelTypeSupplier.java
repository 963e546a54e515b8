/*
 * Three-way Function0 keyed by its constructor index, where two branches forward to static calls
 * and the default builds a DetailListState.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ChannelType;
import org.jellyfin.sdk.model.api.request.GetMovieRecommendationsRequest;

import state.DetailListState;

public final class IndexedMovieRecommendationsChannelTypeSupplier implements Function0 {
    public final int index;

    public IndexedMovieRecommendationsChannelTypeSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 2 and every value other than 0 or 1 reach the default.
        switch (this.index) {
            case 0:
                return GetMovieRecommendationsRequest.b();
            case 1:
                return ChannelType.a();
            default:
                // Constructs a new DetailListState with both arguments zero on every invoke, so
                // each call gets a separate object.
                return new DetailListState(0, 0);
        }
    }
}
