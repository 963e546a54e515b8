/*
 * Five-way Kotlin zero-argument function whose invoke() switches on the variant fixed at
 * construction; it returns static-call results, a shared static field, or a new wrapper around a
 * generated Plex serializer.
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexItem;
import com.garretec.mobile.data.plex.PlexMediaContainer;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.TransportStreamTimestamp;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class PlexItemsSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public PlexItemsSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetItemsRequest.F();
            case 1:
                // Returns whatever this static field holds, so no new object is built and every
                // call yields that same reference.
                return androidx.compose.foundation.text.selection.F2_2.b;
            case 2:
                // Reading the Companion static field initializes the PlexMediaContainer class
                // first; the result of getClass is discarded.
                PlexMediaContainer.Companion.getClass();
                // Builds a new wrapper around PlexItem's kotlinx.serialization-generated
                // serializer on every call.
                return new R7.f_2<>(PlexItem.$serializer.INSTANCE);
            case 3:
                return BaseItemDto.R();
            // Every variant outside 0 to 3, including negatives, takes this path.
            default:
                return TransportStreamTimestamp.a();
        }
    }
}
