/*
 * Chooses between two static calls by selector and exposes the choice as a Function0, running the
 * chosen call on each invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GeneralCommand;
import org.jellyfin.sdk.model.api.request.GetSearchHintsRequest;

public final class IndexedProvider12 implements Function0 {

    public final int selector;

    public IndexedProvider12(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetSearchHintsRequest.d();
            // Taken for 1, 2 or any other non-zero value.
            default:
                return GeneralCommand.b();
        }
    }
}
