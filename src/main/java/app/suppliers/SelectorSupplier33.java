/*
 * Each invoke runs one of three static calls chosen by the selector given to the constructor:
 * GetGenresRequest for 0, OkHttpSocketConnection for 1, and SongInfo for the rest.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpSocketConnection;
import org.jellyfin.sdk.model.api.SongInfo;
import org.jellyfin.sdk.model.api.request.GetGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier33 implements Function0 {
    public final int selector;

    public SelectorSupplier33(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetGenresRequest.h();
            case 1: return OkHttpSocketConnection.a();
            // Any selector besides 0 and 1 falls through to this call, negatives included.
            default: return SongInfo.b();
        }
    }
}
