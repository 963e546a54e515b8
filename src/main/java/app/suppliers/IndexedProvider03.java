/*
 * Two-way Function0 supplier: selector 0 returns the first static call's result, and every other
 * value returns the second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ConfigImageTypes;
import org.jellyfin.sdk.model.api.request.GetNextUpDeprecatedRequest;

public final class IndexedProvider03 implements Function0 {

    /**
     * Set once, so an instance always takes the same branch.
     */
    public final int selector;

    public IndexedProvider03(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetNextUpDeprecatedRequest.f();
            default:
                return ConfigImageTypes.d();
        }
    }
}
