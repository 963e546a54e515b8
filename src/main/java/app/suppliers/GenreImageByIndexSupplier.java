/*
 * Lets one Function0 class yield four different values. The selector given to the constructor
 * picks which static call invoke evaluates and returns.
 */
package app.suppliers;

import io.ktor.network.util.UtilsKt;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpClient;
import org.jellyfin.sdk.model.api.SessionsMessage;
import org.jellyfin.sdk.model.api.request.GetGenreImageByIndexRequest;

public final class GenreImageByIndexSupplier implements Function0 {
    public final int selector;

    public GenreImageByIndexSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetGenreImageByIndexRequest.b();
            case 1:
                // Cases 1 and 2 call into a Ktor utility class and the Jellyfin OkHttp client
                // class rather than model types.
                return UtilsKt.a();
            case 2:
                return OkHttpClient.a();
            default:
                return SessionsMessage.b();
        }
    }
}
