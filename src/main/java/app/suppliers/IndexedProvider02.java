/*
 * Function0 whose invoke() runs one of three static calls, chosen by the final int set in the
 * constructor; the result is not kept here, so each invoke() repeats the call.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserPolicy;
import org.jellyfin.sdk.model.api.request.GetLiveHlsStreamRequest;

public final class IndexedProvider02 implements Function0 {

    public final int selector;

    public IndexedProvider02(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetLiveHlsStreamRequest.a();
            case 1:
                return BaseItemDto.m();
            // Reached for every selector other than 0 and 1.
            default:
                return UserPolicy.e();
        }
    }
}
