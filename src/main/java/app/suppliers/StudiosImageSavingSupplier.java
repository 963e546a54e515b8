/*
 * Returns one of two static call results, with the branch chosen by the selector passed to the
 * constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ImageSavingConvention;
import org.jellyfin.sdk.model.api.request.GetStudiosRequest;

public final class StudiosImageSavingSupplier implements Function0 {
    public final int selector;

    public StudiosImageSavingSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Each Studios supplier in this package calls a different GetStudiosRequest method
                // for selector 0.
                return GetStudiosRequest.f();
            default:
                return ImageSavingConvention.a();
        }
    }
}
