/*
 * Maps a variant fixed at construction to one of four results: GetItemsRequest.b(), a new R7.f_2
 * over PlexTag's serializer, AuthenticationInfo.c() or TranscodingProfile.c().
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexItem;
import com.garretec.mobile.data.plex.PlexTag;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AuthenticationInfo;
import org.jellyfin.sdk.model.api.TranscodingProfile;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsPlexTagSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public ItemsPlexTagSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Each invoke() with variant 1 builds a new object rather than reusing one.
        switch (this.variant) {
            case 0:
                return GetItemsRequest.b();
            case 1:
                // Reading PlexItem.Companion initializes PlexItem ahead of the construction below;
                // the getClass() call adds nothing else.
                PlexItem.Companion.getClass();
                return new R7.f_2<>(PlexTag.$serializer.INSTANCE);
            case 2:
                return AuthenticationInfo.c();
            default:
                return TranscodingProfile.c();
        }
    }
}
