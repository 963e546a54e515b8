package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier3 implements Function0 {

    public final int kind;

    public FactorySupplier3(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only kind 0 is singled out; any other value takes the CreatePlaylistDto.c() branch.
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetNextUpRequest.f();
            default:
                return org.jellyfin.sdk.model.api.CreatePlaylistDto.c();
        }
    }
}
