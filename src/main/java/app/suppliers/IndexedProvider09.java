/*
 * Three-branch Function0: the selector fixed in the constructor picks which static call invoke()
 * returns, with 0 and 1 mapped explicitly and the rest sent to the default.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AlbumInfo;
import org.jellyfin.sdk.model.api.TimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;

public final class IndexedProvider09 implements Function0 {

    public final int selector;

    public IndexedProvider09(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetItemsRequest.d();
            case 1:
                return AlbumInfo.c();
            // Selector 2 and any unmatched value, such as -1, come here.
            default:
                return TimerInfoDto.a();
        }
    }
}
