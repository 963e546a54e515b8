/*
 * Renders a button whose click passes the current values of two shared string states to a
 * two-argument callback. The click handler is a SubmitFieldsAction stored through the composer, so
 * both states are read when the button is pressed, not when it is drawn.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionSheetContent implements Function2 {
    public final Function2 $content;
    public final MutableState $hostState;
    public final MutableState $nameState;

    public ActionSheetContent(MutableState mutableState, MutableState mutableState2, Function2 function2) {
        this.$content = function2;
        this.$nameState = mutableState;
        this.$hostState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The body runs only when composer.D returns true, and composer.x is called otherwise.
        // With flags 2, (2 & 3) != 2 is false and 2 & 1 is 0. With flags 3, the check is true and
        // 2 & 1 is 1.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            Function2 function2 = this.$content;
            boolean changed = composer.M(function2);
            Object remembered = composer.g();
            // Only the callback is checked for change. The two states go into the handler as they
            // are, so the handler is rebuilt only when the callback changes or no value is stored
            // yet.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new SubmitFieldsAction(this.$nameState, this.$hostState, function2);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            ActionButtonScope.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, ActionButtonScope.getButtonTextSlot(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
