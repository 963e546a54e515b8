/*
 * Chooses among three calls by a final selector and returns the result: a GetArtistsRequest static
 * for 0, the LayoutSpec getPhone accessor for 1, and SeriesInfo for all other values.
 */
package app.suppliers;

import com.garretec.mobile.ui.layout.LayoutSpec;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesInfo;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier40 implements Function0 {
    public final int selector;

    public SelectorSupplier40(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetArtistsRequest.p();
            case 1: return LayoutSpec.getPhone();
            // Negative or larger selectors, such as -1 or 2, both reach this branch.
            default: return SeriesInfo.a();
        }
    }
}
