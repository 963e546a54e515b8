/*
 * Returns the result of one of three static calls. The call is selected by the integer passed to
 * the constructor and kept in a final field.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpClient;
import org.jellyfin.sdk.model.api.SessionsStartMessage;
import org.jellyfin.sdk.model.api.request.GetGenreImageRequest;

public final class GenreImageSessionsStartSupplier implements Function0 {
    public final int selector;

    public GenreImageSessionsStartSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetGenreImageRequest.a();
            case 1:
                // Selector 1 calls the OkHttpClient class directly instead of a request or message
                // model.
                return OkHttpClient.g();
            default:
                return SessionsStartMessage.a();
        }
    }
}
