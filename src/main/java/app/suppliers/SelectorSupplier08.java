/*
 * Each invoke runs one of three static calls chosen by the constructor's selector and returns its
 * result; the selector is final, so one instance always takes the same branch.
 */
package app.suppliers;

import io.ktor.server.application.ApplicationPluginKt;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SetRepeatModeRequestDto;
import org.jellyfin.sdk.model.api.request.GetGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier08 implements Function0 {
    public final int selector;

    public SelectorSupplier08(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetGenresRequest.g();
            case 1: return ApplicationPluginKt.a();
            // Reached by any selector other than 0 or 1, for example 3 or -1.
            default: return SetRepeatModeRequestDto.a();
        }
    }
}
