/*
 * Runs HomeHeroKt.PosterLogo again with a captured Comparable value and modifier when invoked with
 * a Composer.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ValueLambda implements Function2 {
    /**
     * Typed only as Comparable here; PosterLogo receives it unchanged.
     */
    public final Comparable value;
    public final Modifier modifier;

    public ValueLambda(Comparable value, Modifier modifier, int mask) {
        this.value = value;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The incoming changed value is only cast-checked; PosterLogo receives
        // updateChangedFlags(1).
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        com.garretec.mobile.ui.home.HomeHeroKt.PosterLogo(this.value, modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
