/*
 * Renders a button that runs a ClearValueAction2 over one shared state, with its content taken
 * from the list slot. The handler is created once and then reused.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AuthButtonContentSimple implements Function2 {
    public final MutableState $state;

    public AuthButtonContentSimple(MutableState mutableState) {
        this.$state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            Object remembered = composer.g();
            // Nothing is checked for change here, so the handler is built only while the stored
            // value equals Composer.Companion.getEmpty(). A later instance with a different state
            // object still gets the first handler.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new ClearValueAction2(this.$state);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            FilesComposableSlots.INSTANCE.getClass();
            // The flags argument here is 805306374, where the sibling buttons pass 805306368.
            androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, FilesComposableSlots.getListSlot(), composer, 805306374, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
