/*
 * Returns either a GetStudiosRequest or an ImageProviderInfo static call result, selected by a
 * final integer.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ImageProviderInfo;
import org.jellyfin.sdk.model.api.request.GetStudiosRequest;

public final class StudiosImageProviderSupplier implements Function0 {
    /**
     * This field is fixed at construction, so one instance always answers from the same branch.
     */
    public final int selector;

    public StudiosImageProviderSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetStudiosRequest.e();
            default:
                return ImageProviderInfo.a();
        }
    }
}
