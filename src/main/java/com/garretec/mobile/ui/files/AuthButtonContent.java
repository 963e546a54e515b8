/*
 * Renders a button whose click runs a CloseAndLaunchAction built from the view model and a shared
 * state. That handler is stored through the composer, so it is reused across compositions until
 * the view model changes.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AuthButtonContent implements Function2 {
    public final FilesViewModel $viewModel;
    public final MutableState $state;

    public AuthButtonContent(FilesViewModel filesViewModel, MutableState mutableState) {
        this.$viewModel = filesViewModel;
        this.$state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            FilesViewModel filesViewModel = this.$viewModel;
            // Only the view model is checked, with composer.m. A change in which state object is
            // held does not by itself rebuild the handler.
            boolean changed = composer.m(filesViewModel);
            Object remembered = composer.g();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new CloseAndLaunchAction(filesViewModel, this.$state);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            FilesComposableSlots.INSTANCE.getClass();
            // The button's content comes from FilesComposableSlots.getLinkRowSlot, and the handler
            // is passed as the first argument.
            androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, FilesComposableSlots.getLinkRowSlot(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
