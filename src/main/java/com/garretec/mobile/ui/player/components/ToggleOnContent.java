/*
 * Stateless composable body that draws PlayerControlPanel.SeekButton with its flag set to true. It
 * mirrors ToggleOffContent, which passes false.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ToggleOnContent implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Composer composer = (Composer) rawComposer;
        int intValue = ((Integer) rawChanged).intValue();
        PlayerComponentLambdas.INSTANCE.getClass();
        // D's result, from the low flag bits, picks between drawing SeekButton and calling
        // composer.x.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            PlayerControlPanel.SeekButton(true, composer, 6);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
