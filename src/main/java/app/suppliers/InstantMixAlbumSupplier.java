/*
 * Defers one of three static calls, picked by the index fixed at construction, until invoke; each
 * invoke repeats the call.
 */
package app.suppliers;

import com.mikepenz.aboutlibraries.entity.Library;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SyncPlayNotInGroupUpdate;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromAlbumRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class InstantMixAlbumSupplier implements Function0<Object> {
    public final int caseIndex;
    public InstantMixAlbumSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // Cases 0 and 1 are explicit; 2 and every other index, negatives included, reach Library.
        switch (caseIndex) {
            case 0:
                return GetInstantMixFromAlbumRequest.a();
            case 1:
                return SyncPlayNotInGroupUpdate.a();
            default:
                return Library.a();
        }
    }
}
