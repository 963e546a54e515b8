/*
 * Function0 with four branches chosen by the constructor's int: 0, 2 and the default call static
 * methods, and 1 returns SharedDefault.value as it stands at the moment of the call.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AlbumInfo;
import org.jellyfin.sdk.model.api.TonemappingAlgorithm;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

import shared.SharedDefault;

public final class IndexedProvider25 implements Function0 {

    public final int selector;

    public IndexedProvider25(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetItemsRequest.e();
            case 1:
                return SharedDefault.value;
            case 2:
                return AlbumInfo.a();
            // Selector 3 and any other unmatched value end here.
            default:
                return TonemappingAlgorithm.a();
        }
    }
}
