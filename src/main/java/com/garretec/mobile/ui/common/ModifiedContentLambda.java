/*
 * Composable callback that calls UpdateOverlayKt.UpdateOverlay again with the captured
 * SpotlightColors, modifier and both flag ints, using the Composer from its first argument.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class ModifiedContentLambda implements Function2 {
    public final SpotlightColors $state;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    public ModifiedContentLambda(SpotlightColors $state, Modifier $modifier, int $$changed, int $$default) {
        this.$state = $state;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // $$default goes through untouched, while $$changed gets bit 0 set before L0_2.a, so a
        // captured 4 becomes 5.
        UpdateOverlayKt.UpdateOverlay(this.$state, this.$modifier, composer, L0_2.a(this.$$changed | 1), this.$$default);
        return O5.F_2.a;
    }
}
