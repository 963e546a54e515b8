/*
 * Function0 with two branches: selector 0 gives the first static result, and every other value,
 * negatives included, gives the second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ContainerProfile;
import org.jellyfin.sdk.model.api.request.GetNextUpDeprecatedRequest;

public final class IndexedProvider19 implements Function0 {

    /**
     * Fixed once per instance, so invoke() always picks the same branch.
     */
    public final int selector;

    public IndexedProvider19(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetNextUpDeprecatedRequest.e();
            default:
                return ContainerProfile.b();
        }
    }
}
