/*
 * Function0 that yields one of two static results; invoke() checks the selector each time and runs
 * the chosen call afresh.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ForgotPasswordResult;
import org.jellyfin.sdk.model.api.request.GetSearchHintsRequest;

public final class IndexedProvider04 implements Function0 {

    public final int selector;

    public IndexedProvider04(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetSearchHintsRequest.a();
            // Covers every selector except 0, negatives included.
            default:
                return ForgotPasswordResult.a();
        }
    }
}
