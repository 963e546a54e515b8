/*
 * Adapts a label and click callback into a two-argument function. Each call casts the first
 * argument to a Composer and forwards the label, the callback and adjusted flags to
 * CommonComponentsKt.ActionLabel. The second argument is not read.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLabelLambda implements Function2 {
    public final Function0 onClick;
    public final String label;
    public final int changed;

    public ActionLabelLambda(int changed, String label, Function0 onClick) {
        this.onClick = onClick;
        this.label = label;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // Bit 0 of the captured flags is forced on before the value goes through L0_2.a; for
        // example, 6 becomes 7 and 7 stays 7.
        int updatedChanged = L0_2.a(changed | 1);
        Function0 click = this.onClick;
        CommonComponentsKt.ActionLabel(updatedChanged, composer, label, click);
        return O5.F_2.a;
    }
}
