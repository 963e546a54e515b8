package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier13 implements Function0 {

    public final int kind;

    public FactorySupplier13(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 calls the playlist request factory; every other value, including negatives, runs
        // MediaSourceInfo.a().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetVariantHlsVideoPlaylistDeprecatedRequest.d();
            default:
                return org.jellyfin.sdk.model.api.MediaSourceInfo.a();
        }
    }
}
