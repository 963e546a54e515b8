/*
 * Four-way Kotlin zero-argument function whose invoke() switches on the constructor's variant;
 * most branches return a static-call result, but one builds a new wrapper object around a
 * generated Plex serializer on every call.
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexMedia;
import com.garretec.mobile.data.plex.PlexPart;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.TranscodingProfile;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsRequestSupplier2 implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public ItemsRequestSupplier2(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetItemsRequest.s();
            case 1:
                // Reading the Companion static field initializes the PlexMedia class before the
                // wrapper is built; the value getClass returns is discarded.
                PlexMedia.Companion.getClass();
                // A new wrapper around the kotlinx.serialization-generated PlexPart serializer is
                // created on every call, so two invokes never return the same instance.
                return new R7.f_2<>(PlexPart.$serializer.INSTANCE);
            case 2:
                return BaseItemDto.E();
            // Reached for every variant other than 0, 1 and 2, negatives included.
            default:
                return TranscodingProfile.e();
        }
    }
}
