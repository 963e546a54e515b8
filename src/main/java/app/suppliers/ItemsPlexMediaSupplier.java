/*
 * invoke() hands back one of four values by variant: GetItemsRequest.v(), a fresh R7.f_2 around
 * PlexMedia's serializer, AuthenticationInfo.d() or TranscodingInfo.a().
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexItem;
import com.garretec.mobile.data.plex.PlexMedia;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AuthenticationInfo;
import org.jellyfin.sdk.model.api.TranscodingInfo;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsPlexMediaSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public ItemsPlexMediaSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // A variant outside 0 to 2, negatives included, takes the TranscodingInfo branch.
        switch (this.variant) {
            case 0:
                return GetItemsRequest.v();
            case 1:
                // The companion read makes PlexItem initialize before the serializer is used;
                // nothing uses the getClass() value.
                PlexItem.Companion.getClass();
                return new R7.f_2<>(PlexMedia.$serializer.INSTANCE);
            case 2:
                return AuthenticationInfo.d();
            default:
                return TranscodingInfo.a();
        }
    }
}
