/*
 * Function0 with two outcomes: selector 0 returns the first static call's value, and any other
 * selector returns the second.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ConfigurationPageInfo;
import org.jellyfin.sdk.model.api.request.GetNextUpDeprecatedRequest;

public final class IndexedProvider11 implements Function0 {

    /**
     * Not reassigned after construction, so repeated invoke() calls take the same path.
     */
    public final int selector;

    public IndexedProvider11(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetNextUpDeprecatedRequest.c();
            default:
                return ConfigurationPageInfo.a();
        }
    }
}
