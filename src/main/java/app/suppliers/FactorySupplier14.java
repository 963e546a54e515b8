package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier14 implements Function0 {

    public final int kind;

    public FactorySupplier14(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only kind 0 picks the audio stream request; every other value runs
        // SeriesTimerInfoDto.a().
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetAudioStreamByContainerDeprecatedRequest.b();
            default:
                return org.jellyfin.sdk.model.api.SeriesTimerInfoDto.a();
        }
    }
}
