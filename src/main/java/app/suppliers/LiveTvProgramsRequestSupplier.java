/*
 * Defers one of three static calls until invoke. caseIndex, fixed at construction, selects which
 * one, and the call is repeated each time.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDtoQueryResult;
import org.jellyfin.sdk.model.api.VirtualFolderInfo;
import org.jellyfin.sdk.model.api.request.GetLiveTvProgramsRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class LiveTvProgramsRequestSupplier implements Function0<Object> {
    public final int caseIndex;
    public LiveTvProgramsRequestSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // Any index other than 0 or 1, negatives included, returns VirtualFolderInfo's value.
        switch (caseIndex) {
            case 0:
                return GetLiveTvProgramsRequest.e();
            case 1:
                return BaseItemDtoQueryResult.a();
            default:
                return VirtualFolderInfo.b();
        }
    }
}
