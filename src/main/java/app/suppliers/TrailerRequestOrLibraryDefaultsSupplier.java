/*
 * A Function0 returning GetTrailersRequest.J() for variant 0 and LibraryOptions.j() otherwise, the
 * variant stored once in a final field.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptions;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailerRequestOrLibraryDefaultsSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public TrailerRequestOrLibraryDefaultsSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Negative or large ints need no guard: all values but 0 go to the default branch.
        switch (this.variant) {
            case 0:
                return GetTrailersRequest.J();
            default:
                return LibraryOptions.j();
        }
    }
}
