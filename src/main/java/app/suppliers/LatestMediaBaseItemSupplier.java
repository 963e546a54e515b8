/*
 * Switches three ways on a final selector. Each branch makes one static call, and invoke returns
 * its result directly.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDeletedMessage;
import org.jellyfin.sdk.model.api.request.GetLatestMediaRequest;

public final class LatestMediaBaseItemSupplier implements Function0 {
    /**
     * This field is fixed for the object's lifetime, so repeated invoke calls take the same
     * branch.
     */
    public final int selector;

    public LatestMediaBaseItemSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetLatestMediaRequest.e();
            case 1:
                return BaseItemDto.k();
            default:
                // The default covers 2 and all remaining values.
                return UserDeletedMessage.c();
        }
    }
}
