/*
 * Switches three ways on a final selector, and invoke returns the chosen static call's result as a
 * plain Object.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpClient;
import org.jellyfin.sdk.model.api.SessionsMessage;
import org.jellyfin.sdk.model.api.request.GetGenreImageRequest;

public final class GenreImageSessionsSupplier implements Function0 {
    public final int selector;

    public GenreImageSessionsSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Kotlin's Function0 is implemented raw here, so the result is typed as Object
                // whichever branch runs.
                return GetGenreImageRequest.b();
            case 1:
                return OkHttpClient.d();
            default:
                return SessionsMessage.a();
        }
    }
}
