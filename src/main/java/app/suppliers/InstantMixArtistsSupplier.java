/*
 * Kotlin Function0 that returns, on each invoke, the result of one of three static calls selected
 * by caseIndex; no result is stored.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.discovery.AddressCandidateHelper;
import org.jellyfin.sdk.model.api.SyncPlayPlayQueueUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromArtists2Request;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class InstantMixArtistsSupplier implements Function0<Object> {
    public final int caseIndex;
    public InstantMixArtistsSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // For example, caseIndex 1 reaches AddressCandidateHelper, while 7 or -1 fall through to
        // SyncPlayPlayQueueUpdate.
        switch (caseIndex) {
            case 0:
                return GetInstantMixFromArtists2Request.b();
            case 1:
                return AddressCandidateHelper.c();
            default:
                return SyncPlayPlayQueueUpdate.a();
        }
    }
}
