/*
 * Renders a button that calls the given click callback directly, with its row content taken from
 * ActionButtonScope.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonContent implements Function2 {
    public final Function0 $onClick;

    public ButtonContent(Function0 function0) {
        this.$onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            ActionButtonScope.INSTANCE.getClass();
            // The slot is read on every composition, and the click callback is passed straight
            // through without being stored.
            Function3 rowContentSlot = ActionButtonScope.getRowContentSlot();
            androidx.compose.material3.f0_2.c(this.$onClick, null, false, null, null, null, rowContentSlot, composer, 805306368, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
