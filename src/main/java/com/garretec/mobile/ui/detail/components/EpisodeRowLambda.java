/*
 * Captures an ActionSpec, a click callback and a modifier and re-emits
 * DetailEpisodeComponentsKt.EpisodeRow with them when invoke is called with a Composer and an int.
 * invoke casts and unboxes its arguments. invokeContent then reads the fields and passes flags
 * from ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import actions.ActionSpec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EpisodeRowLambda implements Function2 {
    public final ActionSpec action;
    public final Function0 onClick;
    public final Modifier modifier;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        ActionSpec actionSpec = this.action;
        Function0 onClick = this.onClick;
        Modifier modifier = this.modifier;
        // EpisodeRow's result is not used; Unit.INSTANCE is returned to satisfy Function2.
        DetailEpisodeComponentsKt.EpisodeRow(actionSpec, onClick, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public EpisodeRowLambda(ActionSpec action, Function0 onClick, Modifier modifier, int changed) {
        this.action = action;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
