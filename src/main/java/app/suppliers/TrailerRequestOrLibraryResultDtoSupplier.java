/*
 * Wraps GetTrailersRequest.B() and LibraryOptionsResultDto.c() behind one Function0, selecting
 * between them by the int passed to the constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptionsResultDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailerRequestOrLibraryResultDtoSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public TrailerRequestOrLibraryResultDtoSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Returned as Object; a caller built with variant 0 casts to the request call's type, any
        // other variant to the result DTO call's type.
        switch (this.variant) {
            case 0:
                return GetTrailersRequest.B();
            default:
                return LibraryOptionsResultDto.c();
        }
    }
}
