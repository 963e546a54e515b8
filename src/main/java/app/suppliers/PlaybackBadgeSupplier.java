/*
 * Returns one of three values from invoke by calling the static method that kind selects; one of
 * them is an initial value from the media badge resolver.
 */
package app.suppliers;

import com.garretec.mobile.domain.mediabadge.MediaBadgeResolver;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataOptions;
import org.jellyfin.sdk.model.api.request.OnPlaybackProgressRequest;

public final class PlaybackBadgeSupplier implements Function0 {
    public final int kind;

    public PlaybackBadgeSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 are listed; 2 and any unlisted value fall to the default call.
        switch (this.kind) {
            case 0:
                return OnPlaybackProgressRequest.b();
            case 1:
                return MediaBadgeResolver.initialValue();
            default:
                return MetadataOptions.c();
        }
    }
}
