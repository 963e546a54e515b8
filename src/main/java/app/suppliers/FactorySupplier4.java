package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier4 implements Function0 {

    public final int kind;

    public FactorySupplier4(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Every kind other than 0 and 1 runs GeneralCommandMessage.a().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetSeasonsRequest.d();
            case 1:
                // Kind 1 never returns a value: invoking it always throws this
                // IllegalStateException.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            default:
                return org.jellyfin.sdk.model.api.GeneralCommandMessage.a();
        }
    }
}
