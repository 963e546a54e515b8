/*
 * Wraps three static calls in a Function0 and runs one of them per invoke, selected by kind.
 */
package app.suppliers;

import com.mikepenz.aboutlibraries.Libs;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionInfoDto;
import org.jellyfin.sdk.model.api.request.GetEpisodesRequest;

public final class EpisodesLibsSupplier implements Function0 {
    public final int kind;

    public EpisodesLibsSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 map to the first two calls; 2 and every other value, negative ones too,
        // reach the default.
        switch (this.kind) {
            case 0:
                return GetEpisodesRequest.c();
            case 1:
                return SessionInfoDto.c();
            default:
                return Libs.a();
        }
    }
}
