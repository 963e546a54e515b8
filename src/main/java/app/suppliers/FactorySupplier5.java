package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier5 implements Function0 {

    public final int kind;

    public FactorySupplier5(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only kind 0 is matched; any other value, negative or large, runs LibraryOptions.f().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetThemeVideosRequest.b();
            default:
                return org.jellyfin.sdk.model.api.LibraryOptions.f();
        }
    }
}
