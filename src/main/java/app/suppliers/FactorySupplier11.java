package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier11 implements Function0 {

    public final int kind;

    public FactorySupplier11(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 is the only match; any other value, negative or large, runs
        // GeneralCommandType.a().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetSeasonsRequest.b();
            default:
                return org.jellyfin.sdk.model.api.GeneralCommandType.a();
        }
    }
}
