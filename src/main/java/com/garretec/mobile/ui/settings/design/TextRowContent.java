/*
 * Replays a TextComponents.LiveDot call with the captured name and Modifier when invoked with a
 * Composer.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class TextRowContent implements Function2 {
    public final int $$changed;
    public final Modifier $modifier;
    public final String $name;

    public TextRowContent(String name, Modifier modifier, int changed) {
        this.$name = name;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Bit 0 of the stored mask is set before L0_2.a, so a stored 4 is passed in as 5.
        TextComponents.LiveDot(this.$name, this.$modifier, (Composer) composerObject, L0_2.a(this.$$changed | 1));
        return O5.F_2.a;
    }
}
