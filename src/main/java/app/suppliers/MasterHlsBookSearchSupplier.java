/*
 * Two-way supplier for Kotlin callers: the constructor stores the variant, and each invoke() runs
 * the matching static call afresh, one on the request type and one on the search-query model.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BookInfoRemoteSearchQuery;
import org.jellyfin.sdk.model.api.request.GetMasterHlsAudioPlaylistDeprecatedRequest;

public final class MasterHlsBookSearchSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public MasterHlsBookSearchSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetMasterHlsAudioPlaylistDeprecatedRequest.c();
            // Any variant that is not 0, negative ones included, lands here.
            default:
                return BookInfoRemoteSearchQuery.a();
        }
    }
}
