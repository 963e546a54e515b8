/*
 * Chooses among four values by the index fixed at construction and evaluates the chosen branch on
 * every invoke rather than caching it.
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexItem;
import com.garretec.mobile.data.plex.PlexTag;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BackupManifestDto;
import org.jellyfin.sdk.model.api.TranscodingProfile;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class ItemsSupplier implements Function0<Object> {
    public final int caseIndex;
    public ItemsSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // Values of 3 and up, or below 0, all return TranscodingProfile's value.
        switch (caseIndex) {
            case 0:
                return GetItemsRequest.m();
            case 1:
                PlexItem.Companion companion = PlexItem.Companion;
                // The argument is the single INSTANCE field; only the outer wrapper is new on each
                // call.
                return new R7.f_2<>(PlexTag.$serializer.INSTANCE);
            case 2:
                return BackupManifestDto.a();
            default:
                return TranscodingProfile.d();
        }
    }
}
