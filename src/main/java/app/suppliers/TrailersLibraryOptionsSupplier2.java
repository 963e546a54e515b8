/*
 * Chooses by kind between a GetTrailersRequest call, loading StateHolder, and
 * LibraryTypeOptionsDto.a(). It does so behind Function0, so a caller can defer the chosen action
 * until invoke().
 */
package app.suppliers;

import results.ResultHolder;

import state.StateHolder;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryTypeOptionsDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersLibraryOptionsSupplier2 implements Function0 {
    public final int kind;

    public TrailersLibraryOptionsSupplier2(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetTrailersRequest.K();
            case 1:
                // Reading the field makes sure the holder class is initialized.
                ResultHolder resultHolder = StateHolder.shared;
                // The caller always gets null for kind 1, so only the side effect of the field
                // read matters and the result must not be dereferenced.
                return null;
            default:
                // Reached for kind 2 and any other unmatched value.
                return LibraryTypeOptionsDto.a();
        }
    }
}
