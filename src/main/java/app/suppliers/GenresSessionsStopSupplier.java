/*
 * Picks one of three static calls by a final selector and returns the chosen call's result from
 * invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpClient;
import org.jellyfin.sdk.model.api.SessionsStopMessage;
import org.jellyfin.sdk.model.api.request.GetGenresRequest;

public final class GenresSessionsStopSupplier implements Function0 {
    public final int selector;

    public GenresSessionsStopSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetGenresRequest.a();
            case 1:
                return OkHttpClient.f();
            default:
                // The default covers selector 2 and every other value that is not 0 or 1.
                return SessionsStopMessage.a();
        }
    }
}
