/*
 * Composable slot content that passes the captured visibility flag's current value to a material3
 * component. It skips when the composer reports nothing to do.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VisibilityToggleIcon implements Function2 {
    public final MutableState<Boolean> $passwordVisible;

    public VisibilityToggleIcon(MutableState<Boolean> state) {
        this.$passwordVisible = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The flag is read during composition, so changing the state makes this slot compose
            // again with the new value.
            androidx.compose.material3.a1_2.a.a(this.$passwordVisible.getValue(), null, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
