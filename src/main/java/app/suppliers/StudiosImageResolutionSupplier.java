/*
 * Switches on a final selector between static calls on GetStudiosRequest and ImageResolution, and
 * returns the result.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ImageResolution;
import org.jellyfin.sdk.model.api.request.GetStudiosRequest;

public final class StudiosImageResolutionSupplier implements Function0 {
    public final int selector;

    public StudiosImageResolutionSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetStudiosRequest.b();
            default:
                // Every value except 0 lands here, for example 1 or 100.
                return ImageResolution.a();
        }
    }
}
