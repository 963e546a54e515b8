/*
 * Function0 over two static calls: selector 0 runs the first, and all other selectors run the
 * second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ContainerProfile;
import org.jellyfin.sdk.model.api.request.GetNextUpDeprecatedRequest;

public final class IndexedProvider27 implements Function0 {

    /**
     * Final, so the choice is made once per instance.
     */
    public final int selector;

    public IndexedProvider27(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetNextUpDeprecatedRequest.a();
            default:
                return ContainerProfile.a();
        }
    }
}
