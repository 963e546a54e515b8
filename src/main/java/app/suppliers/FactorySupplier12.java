package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier12 implements Function0 {

    public final int kind;

    public FactorySupplier12(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only kind 0 is matched; every other value falls through to LibraryOptions.n().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetThemeVideosRequest.d();
            default:
                return org.jellyfin.sdk.model.api.LibraryOptions.n();
        }
    }
}
