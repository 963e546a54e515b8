/*
 * Each invoke calls one of three static methods chosen by the constructor's selector and returns
 * the value: GetGenresRequest for 0, CreatePluginUtilsKt for 1, and SongInfo for every other
 * value.
 */
package app.suppliers;

import io.ktor.server.application.CreatePluginUtilsKt;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SongInfo;
import org.jellyfin.sdk.model.api.request.GetGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier41 implements Function0 {
    public final int selector;

    public SelectorSupplier41(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetGenresRequest.b();
            case 1: return CreatePluginUtilsKt.a();
            // Selectors such as 2 or -4 fall through to this default.
            default: return SongInfo.c();
        }
    }
}
