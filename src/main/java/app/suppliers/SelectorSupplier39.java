/*
 * Holds no state and, on every invoke, returns the result of GetUpcomingEpisodesRequest.c().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.request.GetUpcomingEpisodesRequest;

public final class SelectorSupplier39 implements Function0 {
    @Override
    public final Object invoke() {
        return GetUpcomingEpisodesRequest.c();
    }
}
