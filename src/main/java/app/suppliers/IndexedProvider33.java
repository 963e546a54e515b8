/*
 * Function0 with four branches keyed by the selector: 0, 2 and the default return static call
 * results, while 1 reads LocalSlots.slot and returns null.
 */
package app.suppliers;

import composition.ValueSlot;

import kotlin.jvm.functions.Function0;

import localstate.LocalSlots;

import org.jellyfin.sdk.model.api.AlbumInfo;
import org.jellyfin.sdk.model.api.TonemappingMode;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class IndexedProvider33 implements Function0 {

    public final int selector;

    public IndexedProvider33(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetItemsRequest.g();
            case 1:
                ValueSlot slot = LocalSlots.slot;
                // Callers passing 1 therefore always get null, never the slot that was read.
                return null;
            case 2:
                return AlbumInfo.b();
            default:
                return TonemappingMode.a();
        }
    }
}
