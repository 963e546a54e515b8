/*
 * Returns one of three results chosen by a final selector: a static call for 0, a newly built H1_2
 * object for 1, and a second static call for every other value.
 */
package app.suppliers;

import androidx.compose.foundation.text.selection.H1_2;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SetShuffleModeRequestDto;
import org.jellyfin.sdk.model.api.request.GetGenresRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier16 implements Function0 {
    public final int selector;

    public SelectorSupplier16(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetGenresRequest.c();
            // Builds a new H1_2 on every invoke, so calls made with selector 1 never share one
            // instance.
            case 1: return new H1_2();
            default: return SetShuffleModeRequestDto.a();
        }
    }
}
