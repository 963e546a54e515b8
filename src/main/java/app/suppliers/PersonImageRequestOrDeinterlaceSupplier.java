/*
 * Chooses between GetPersonImageRequest.a() and DeinterlaceMethod.a() by a final int, and exposes
 * the choice as a no-argument Function0.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DeinterlaceMethod;
import org.jellyfin.sdk.model.api.request.GetPersonImageRequest;

public final class PersonImageRequestOrDeinterlaceSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    /**
     * Any int is accepted; non-zero values select DeinterlaceMethod.a(), so no input makes the
     * switch itself throw.
     */
    public PersonImageRequestOrDeinterlaceSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetPersonImageRequest.a();
            default:
                return DeinterlaceMethod.a();
        }
    }
}
