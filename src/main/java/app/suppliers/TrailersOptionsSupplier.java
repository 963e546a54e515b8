/*
 * Four-way Kotlin zero-argument function switching on the variant fixed at construction: two
 * branches make static calls, one builds a new object, and one returns a static field as it
 * stands.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryTypeOptionsDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersOptionsSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public TrailersOptionsSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetTrailersRequest.C();
            case 1:
                // A new instance is built on every call, so callers never share it.
                return new j1.g_2(0);
            case 2:
                // Returns the static field's current reference, so repeated calls hand out that
                // same object.
                return O5.F_2.a;
            // Handles every variant outside 0 to 2, including negatives.
            default:
                return LibraryTypeOptionsDto.d();
        }
    }
}
