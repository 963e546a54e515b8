/*
 * Four-way selector over static calls, driven by the caseIndex given at construction. Invoke makes
 * the selected call afresh each time and returns its result as Object.
 */
package app.suppliers;

import com.mikepenz.aboutlibraries.entity.Library;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.discovery.AddressCandidateHelper;
import org.jellyfin.sdk.model.api.SyncPlayNotInGroupUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromAlbumRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class InstantMixSupplier implements Function0<Object> {
    public final int caseIndex;
    public InstantMixSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // Indices 0 to 2 have their own cases; 3 and any other int, including negatives, return
        // Library's value.
        switch (caseIndex) {
            case 0:
                return GetInstantMixFromAlbumRequest.c();
            case 1:
                return AddressCandidateHelper.d();
            case 2:
                return SyncPlayNotInGroupUpdate.b();
            default:
                return Library.c();
        }
    }
}
