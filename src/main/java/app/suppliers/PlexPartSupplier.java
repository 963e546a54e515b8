/*
 * Four-way Kotlin zero-argument function: the variant fixed at construction picks a static-call
 * result or, for variant 1, a new wrapper around the generated PlexStream serializer, built fresh
 * on each invoke().
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexPart;
import com.garretec.mobile.data.plex.PlexStream;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.TrickplayOptions;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class PlexPartSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public PlexPartSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetItemsRequest.k();
            case 1:
                // Reading the Companion static field initializes the PlexPart class before the
                // wrapper is created; the value getClass returns goes unused.
                PlexPart.Companion.getClass();
                // A fresh wrapper each call, so separate invokes return distinct instances.
                return new R7.f_2<>(PlexStream.$serializer.INSTANCE);
            case 2:
                return BaseItemDto.B();
            // Handles every variant other than 0, 1 and 2, negatives included.
            default:
                return TrickplayOptions.b();
        }
    }
}
