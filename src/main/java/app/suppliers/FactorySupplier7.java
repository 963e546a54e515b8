package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier7 implements Function0 {

    public final int kind;

    public FactorySupplier7(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 is the only match, so any other value, including negatives, runs
        // SyncPlayGroupJoinedUpdate.b().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetHlsVideoSegmentDeprecatedRequest.a();
            default:
                return org.jellyfin.sdk.model.api.SyncPlayGroupJoinedUpdate.b();
        }
    }
}
