/*
 * Kotlin Function0 returning the result of one of three static calls, chosen by caseIndex and
 * repeated on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemKind;
import org.jellyfin.sdk.model.api.VirtualFolderInfo;
import org.jellyfin.sdk.model.api.request.GetLiveTvProgramsRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class LiveTvChannelSupplier implements Function0<Object> {
    public final int caseIndex;
    public LiveTvChannelSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // 0 and 1 have their own cases; every other index, such as 2 or -3, takes
        // VirtualFolderInfo.
        switch (caseIndex) {
            case 0:
                return GetLiveTvProgramsRequest.c();
            case 1:
                return BaseItemKind.a();
            default:
                return VirtualFolderInfo.a();
        }
    }
}
