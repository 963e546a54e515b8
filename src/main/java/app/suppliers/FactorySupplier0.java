package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier0 implements Function0 {

    public final int kind;

    public FactorySupplier0(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only kind 0 picks GetArtistsRequest.n(); every other value runs SeriesTimerInfoDto.i().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetArtistsRequest.n();
            default:
                return org.jellyfin.sdk.model.api.SeriesTimerInfoDto.i();
        }
    }
}
