/*
 * Supplies on demand the result of one of two static calls, chosen once by the constructor's kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionInfoDto;
import org.jellyfin.sdk.model.api.request.GetEpisodesRequest;

public final class EpisodesSessionSupplier implements Function0 {
    public final int kind;

    public EpisodesSessionSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Because kind cannot change, repeated invokes on one instance always take the same
        // branch.
        switch (this.kind) {
            case 0:
                return GetEpisodesRequest.d();
            default:
                return SessionInfoDto.a();
        }
    }
}
