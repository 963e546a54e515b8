/*
 * Lets a caller pull a value lazily through Function0: the int given to the constructor picks one
 * of four static calls, and every invoke() runs that call again, since this class stores nothing.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyViewsResponse;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.AlbumInfo;
import org.jellyfin.sdk.model.api.TimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetItemImageRequest;

public final class IndexedProvider01 implements Function0 {

    public final int selector;

    public IndexedProvider01(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetItemImageRequest.c();
            case 1:
                return EmbyViewsResponse.lazyValue();
            case 2:
                return AlbumInfo.e();
            // Any selector other than 0, 1 or 2, such as 3 or -1, lands here.
            default:
                return TimerInfoDto.c();
        }
    }
}
