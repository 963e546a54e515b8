package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier10 implements Function0 {

    public final int kind;

    public FactorySupplier10(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only kind 0 calls GetNextUpRequest.c(); every other value runs CreatePlaylistDto.d().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetNextUpRequest.c();
            default:
                return org.jellyfin.sdk.model.api.CreatePlaylistDto.d();
        }
    }
}
