/*
 * invoke() returns GetTrailersRequest.p() when the variant is 0 and LibraryOptionsResultDto.e()
 * for any other value.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptionsResultDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailerRequestOrLibraryResultSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    /**
     * The int is kept unchecked in a final field, so one instance always takes the same branch on
     * every call.
     */
    public TrailerRequestOrLibraryResultSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetTrailersRequest.p();
            default:
                return LibraryOptionsResultDto.e();
        }
    }
}
