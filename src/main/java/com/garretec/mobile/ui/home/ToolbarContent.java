/*
 * Draws HomeRecommendationsKt.LoadingPlaceholder with the stored Modifier.a_2 value; both the
 * constructor's int and the int given to invoke are ignored, and the flags are built from 1.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarContent implements Function2 {
    public final /* synthetic */ Modifier.a_2 m;

    public /* synthetic */ ToolbarContent(Modifier.a_2 modifier, int i2) {
        this.m = modifier;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        HomeRecommendationsKt.LoadingPlaceholder(this.m, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
