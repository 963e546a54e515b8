/*
 * Wraps the b() and a() calls on GetPostedPlaybackInfoDeprecatedRequest and DisplayPreferencesDto
 * as a Function0, chosen by the int stored when the object is built.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DisplayPreferencesDto;
import org.jellyfin.sdk.model.api.request.GetPostedPlaybackInfoDeprecatedRequest;

public final class PostedPlaybackPreferencesSupplier implements Function0 {
    public final int kind;

    public PostedPlaybackPreferencesSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetPostedPlaybackInfoDeprecatedRequest.b();
            // Taken for every kind except 0, so kind 1 and kind 5 behave alike.
            default:
                return DisplayPreferencesDto.a();
        }
    }
}
