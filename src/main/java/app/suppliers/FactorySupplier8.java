package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier8 implements Function0 {

    public final int kind;

    public FactorySupplier8(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kinds 0 and 1 each pick a factory; every other value, including negatives, runs
        // TrailerInfo.a().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetItemsRequest.z();
            case 1:
                return org.jellyfin.sdk.model.api.ArtistInfo.b();
            default:
                return org.jellyfin.sdk.model.api.TrailerInfo.a();
        }
    }
}
