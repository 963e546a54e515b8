/*
 * Captures a SeasonInfo, an expanded flag, a click callback and a modifier, and replays them into
 * DetailEpisodeComponentsKt.SeasonTab whenever invoke is called with a Composer and an int. invoke
 * casts and unboxes its arguments. invokeContent reads the four fields and passes flags from
 * ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.SeasonInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SeasonTabLambda implements Function2 {
    public final SeasonInfo season;
    /**
     * Forwarded unchanged and final, so this wrapper never toggles it; rendering a different
     * expanded state needs a new instance.
     */
    public final boolean expanded;
    public final Function0 onClick;
    public final Modifier.Companion modifier;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        SeasonInfo seasonInfo = this.season;
        boolean expanded = this.expanded;
        Function0 onClick = this.onClick;
        Modifier.Companion modifier = this.modifier;
        DetailEpisodeComponentsKt.SeasonTab(seasonInfo, expanded, onClick, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public SeasonTabLambda(SeasonInfo season, boolean expanded, Function0 onClick, Modifier.Companion modifier, int changed) {
        this.season = season;
        this.expanded = expanded;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
