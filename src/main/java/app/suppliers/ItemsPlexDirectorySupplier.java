/*
 * Returns, per the stored int, a GetItemsRequest value, a new R7.f_2 over the PlexDirectory
 * serializer, or an AudioSpatialFormat or TranscodeSeekInfo value.
 */
package app.suppliers;

import com.garretec.mobile.data.plex.PlexDirectoriesContainer;
import com.garretec.mobile.data.plex.PlexDirectory;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AudioSpatialFormat;
import org.jellyfin.sdk.model.api.TranscodeSeekInfo;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class ItemsPlexDirectorySupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public ItemsPlexDirectorySupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Variant 3 or any unlisted int gives TranscodeSeekInfo.a().
        switch (this.variant) {
            case 0:
                return GetItemsRequest.q();
            case 1:
                // Reading the companion initializes PlexDirectoriesContainer before the instance
                // is built; the getClass() result is discarded.
                PlexDirectoriesContainer.Companion.getClass();
                return new R7.f_2<>(PlexDirectory.$serializer.INSTANCE);
            case 2:
                return AudioSpatialFormat.a();
            default:
                return TranscodeSeekInfo.a();
        }
    }
}
