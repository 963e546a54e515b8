package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier1 implements Function0 {

    public final int kind;

    public FactorySupplier1(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only kinds 0 and 1 are matched, so any other value, negative or large, runs the default
        // TonemappingRange.a() factory.
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetItemsRequest.n();
            case 1:
                return org.jellyfin.sdk.model.api.AlbumInfoRemoteSearchQuery.a();
            default:
                return org.jellyfin.sdk.model.api.TonemappingRange.a();
        }
    }
}
