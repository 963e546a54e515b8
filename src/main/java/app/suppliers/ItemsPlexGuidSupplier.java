/*
 * Per its stored int, invoke() returns a GetItemsRequest value, a new R7.f_2 over PlexGuid's
 * serializer, or an AuthenticationInfo or TranscodingInfo value.
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexGuid;
import com.garretec.mobile.data.plex.PlexItem;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AuthenticationInfo;
import org.jellyfin.sdk.model.api.TranscodingInfo;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsPlexGuidSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public ItemsPlexGuidSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 2 are explicit; any other int, e.g. 3 or 99, lands on TranscodingInfo.b().
        switch (this.variant) {
            case 0:
                return GetItemsRequest.E();
            case 1:
                // Touching PlexItem's companion initializes PlexItem first; getClass() is called
                // only for that effect and its result dropped.
                PlexItem.Companion.getClass();
                return new R7.f_2<>(PlexGuid.$serializer.INSTANCE);
            case 2:
                return AuthenticationInfo.b();
            default:
                return TranscodingInfo.b();
        }
    }
}
