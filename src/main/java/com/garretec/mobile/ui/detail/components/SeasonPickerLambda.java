/*
 * Replays DetailEpisodeComponentsKt.EpisodeGroupSheet with a captured SeasonInfo, a no-argument
 * action, a one-argument selection callback and a companion modifier.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.detail.models.SeasonInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SeasonPickerLambda implements Function2 {
    public final Modifier.Companion modifier;
    public final Function1 onSelect;
    public final SeasonInfo season;
    /**
     * Second argument of EpisodeGroupSheet, kept apart from onSelect, which is its third.
     */
    public final Function0 onAction;

    public SeasonPickerLambda(SeasonInfo seasonInfo, Function0 function0, Function1 function1, Modifier.Companion companion, int i) {
        this.season = seasonInfo;
        this.onAction = function0;
        this.onSelect = function1;
        this.modifier = companion;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Unlike the lambdas here that pass L0_2.a(1), this one passes the fixed value 49 to
        // L0_2.a; the Integer argument is not used.
        int iUpdateChangedFlags = L0_2.a(49);
        SeasonInfo seasonInfo = this.season;
        Function0 function0 = this.onAction;
        Function1 function1 = this.onSelect;
        Modifier.Companion companion = this.modifier;
        DetailEpisodeComponentsKt.EpisodeGroupSheet(seasonInfo, function0, function1, companion, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
