/*
 * Returns the result of one of three static calls picked by a final selector: GetGenresRequest for
 * 0, OkHttpSocketConnection for 1, and SongInfo for every other value.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpSocketConnection;
import org.jellyfin.sdk.model.api.SongInfo;
import org.jellyfin.sdk.model.api.request.GetGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier25 implements Function0 {
    public final int selector;

    public SelectorSupplier25(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetGenresRequest.e();
            case 1: return OkHttpSocketConnection.d();
            // Out-of-range selectors such as 2 or -3 all land here.
            default: return SongInfo.a();
        }
    }
}
