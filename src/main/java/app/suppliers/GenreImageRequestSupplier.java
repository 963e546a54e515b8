/*
 * Chooses among three static calls with a final selector and hands back the chosen call's result
 * unchanged.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpClient;
import org.jellyfin.sdk.model.api.SessionsMessage;
import org.jellyfin.sdk.model.api.request.GetGenreImageByIndexRequest;

public final class GenreImageRequestSupplier implements Function0 {
    public final int selector;

    public GenreImageRequestSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetGenreImageByIndexRequest.a();
            case 1:
                return OkHttpClient.h();
            default:
                // Reached for 2 and every selector outside 0 and 1, so the switch itself has no
                // failing case.
                return SessionsMessage.c();
        }
    }
}
