/*
 * Runs ContinueWatchingComponents.skeletonCard again with a captured modifier when invoked with a
 * Composer.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierLambda implements Function2 {
    public final Modifier modifier;

    public ModifierLambda(Modifier modifier, int mask) {
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The incoming changed value is only cast-checked; skeletonCard always receives flags
        // recomputed from 1.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ContinueWatchingComponents.skeletonCard(this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
