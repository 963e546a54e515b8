/*
 * Composable callback that calls UpdateComposables.LoadingSkeleton again with the captured
 * $visible flag and the Composer from its first argument, always passing L0_2.a(1) as the change
 * value.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class FlagContentLambda implements Function2 {
    public final boolean $visible;

    public FlagContentLambda(boolean $visible, int changed) {
        this.$visible = $visible;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        UpdateComposables.LoadingSkeleton(this.$visible, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
