/*
 * Captures a label, a click callback and change flags, and calls
 * EmbyLibraryComponents.LabeledButton with them on each invocation.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EmbyLabelledButtonContent implements Function2 {
    public final String $label;
    public final Function0 $onClick;
    public final int $$changed;

    public EmbyLabelledButtonContent(int changed, String label, Function0 onClick) {
        this.$label = label;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // LabeledButton takes the flags and composer before the label and callback. This order
        // differs from the constructor's (changed, label, onClick).
        EmbyLibraryComponents.LabeledButton(L0_2.a(this.$$changed | 1), composer, this.$label, this.$onClick);
        return O5.F_2.a;
    }
}
