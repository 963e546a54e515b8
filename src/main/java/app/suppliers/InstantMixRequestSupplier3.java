/*
 * Acts as a zero-argument factory for one of two values, with kind choosing the static call made
 * on invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SystemInfo;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromItemRequest;

public final class InstantMixRequestSupplier3 implements Function0 {
    public final int kind;

    public InstantMixRequestSupplier3(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Values other than 0 are not rejected; they all fall through to the default branch.
        switch (this.kind) {
            case 0:
                return GetInstantMixFromItemRequest.a();
            default:
                return SystemInfo.b();
        }
    }
}
