package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier2 implements Function0 {

    /**
     * Set once at construction, so a given instance always runs the same branch.
     */
    public final int kind;

    public FactorySupplier2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kinds 0 and 1 each name a factory; every other value, including negatives, falls through
        // to UserPolicy.h().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetLiveTvChannelsRequest.f();
            case 1:
                return org.jellyfin.sdk.model.api.BaseItemDto.c();
            default:
                return org.jellyfin.sdk.model.api.UserPolicy.h();
        }
    }
}
