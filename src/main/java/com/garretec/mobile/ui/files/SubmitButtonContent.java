/*
 * Composable lambda that builds or reuses a SelectFoldersChoiceAction for the two visibility
 * states and the source id. It then passes that action, with the dialog slot content, to f0_2.c.
 * When composer.D returns false it calls composer.x and builds nothing.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubmitButtonContent implements Function2 {

    public final MutableState dialogVisible, pickerVisible;
    public final String sourceId;

    public SubmitButtonContent(final MutableState mutableState, final MutableState mutableState2, final String str) {
        dialogVisible = mutableState;
        pickerVisible = mutableState2;
        sourceId = str;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = (Integer) p1;
        if (composer.D(i & 1, (i & 3) != 2 ? true : false)) {
            // The checks are joined with | rather than ||, so composer.M runs on all three values
            // on every pass, even after one of them returns true.
            boolean zM = composer.M(dialogVisible) | composer.M(pickerVisible);
            boolean zM2 = zM | composer.M(sourceId);
            Object rememberedAction = composer.g();
            // A new action is built and handed to composer.F when any check returned true or when
            // composer.g returned Composer.a_2.a. Otherwise the object that composer.g returned is
            // used, so the same handler instance is kept.
            if (zM2 || rememberedAction == Composer.a_2.a) {
                rememberedAction = new SelectFoldersChoiceAction(dialogVisible, pickerVisible, sourceId);

                composer.F(rememberedAction);
            }
            final Function0 function0 = (Function0) rememberedAction;

            FilesComposableSlots.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c(
                    function0,
                    null,
                    false,
                    null,
                    null,
                    null,
                    FilesComposableSlots.getDialogSlot(),
                    composer,
                    805306368,
                    510
            );
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
