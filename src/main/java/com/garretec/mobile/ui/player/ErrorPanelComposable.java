/*
 * Captures an icon, a description, a click callback and a changed value so the composer can later
 * call TrailerComposablesKt.ActionIconButton with them.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ErrorPanelComposable implements Function2 {
    public final Function0 onClick;
    public final int changed;
    public final String description;
    public final B0.d_2 icon;

    public ErrorPanelComposable(B0.d_2 imageVector, String str, Function0 function0, int i) {
        this.icon = imageVector;
        this.description = str;
        this.onClick = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The lowest bit is forced on before the value goes through b0.L0_2.a; for example, a
        // stored 4 becomes 5 and a stored 5 stays 5.
        TrailerComposablesKt.ActionIconButton(this.icon, this.description, this.onClick, (Composer) obj, b0.L0_2.a(this.changed | 1));
        return Unit.INSTANCE;
    }
}
