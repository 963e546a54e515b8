/*
 * Chooses among four results by kind and returns the chosen one from invoke: three come from
 * static calls, and one is an object built on the spot from two serializers. Since kind is fixed,
 * an instance always produces the same branch's result.
 */
package app.suppliers;

import com.garretec.tv.auth.model.AuthenticationStoreServer;
import com.garretec.tv.auth.model.AuthenticationStoreUser;

import io.ktor.server.engine.EmbeddedServer;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TaskCompletionStatus;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromMusicGenreByIdRequest;
import org.jellyfin.sdk.model.serializer.UUIDSerializer;

public final class MusicGenreServerSupplier implements Function0 {
    public final int kind;

    public MusicGenreServerSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetInstantMixFromMusicGenreByIdRequest.d();
            case 1:
                // Touches the companion so the server class is initialised first.
                AuthenticationStoreServer.Companion companion = AuthenticationStoreServer.Companion;
                // Unlike the other branches, this one allocates a fresh object on every invoke,
                // pairing a new UUIDSerializer with the single shared AuthenticationStoreUser
                // serializer instance.
                return new R7.b0_2<>(new UUIDSerializer(), AuthenticationStoreUser.$serializer.INSTANCE);
            case 2:
                return EmbeddedServer.c();
            // Kind 3 and any value not listed above fall here.
            default:
                return TaskCompletionStatus.a();
        }
    }
}
