/*
 * Renders an item whose click runs SwitchableAction kind 0 on a shared state, with a title lambda
 * that reads the same state.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SignOutDialogContent implements Function2 {
    public final MutableState $state;

    public SignOutDialogContent(MutableState mutableState) {
        this.$state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            Object remembered = composer.g();
            // The state is not checked for change, so the first handler built is reused for as
            // long as a value is stored.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new SwitchableAction(0, this.$state);
                composer.F(remembered);
            }
            // The title lambda is rebuilt through i0.i_2.c on each composition with the fixed key
            // 1418004436.
            androidx.compose.material3.y1_2.a((Function0) remembered, null, false, null, i0.i_2.c(1418004436, new SignOutTitleContent(this.$state), composer), composer, 196614, 30);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
