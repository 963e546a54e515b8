/*
 * Yields one of three values by a final selector: two static call results and a constant Boolean.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ImageOrientation;
import org.jellyfin.sdk.model.api.request.GetStudiosRequest;

public final class StudiosRequestSupplier implements Function0 {
    public final int selector;

    public StudiosRequestSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetStudiosRequest.c();
            case 1:
                // Selector 1 returns Boolean.TRUE directly, with no call.
                return Boolean.TRUE;
            default:
                // Selector 2 and any other value end here.
                return ImageOrientation.a();
        }
    }
}
