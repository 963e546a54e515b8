/*
 * Composable lambda that holds everything DetailEpisodeComponentsKt.DetailEpisodes takes: the UI
 * state, three click callbacks, the selected season, the highlighted episode id, a retry callback
 * and a modifier. It replays them into that call each time it is invoked. The changed value in
 * obj2 is ignored, and ChangedFlags.update(1) is passed in its place.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import common.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class DetailScreenContent2 implements Function2 {
    public final DetailUiState uiState;
    public final Function1 onSeasonSelected;
    public final Function1 onEpisodeClick;
    public final Function1 onPlayClick;
    /**
     * A boxed Integer, so it may be null, and it is passed through unchanged.
     */
    public final Integer selectedSeason;
    public final String highlightedEpisodeId;
    public final Function0 onRetry;
    public final Modifier modifier;

    public DetailScreenContent2(DetailUiState detailUiState, Function1 function1, Function1 function12, Function1 function13, Integer num, String str, Function0 function0, Modifier modifier, int i) {
        this.uiState = detailUiState;
        this.onSeasonSelected = function1;
        this.onEpisodeClick = function12;
        this.onPlayClick = function13;
        this.selectedSeason = num;
        this.highlightedEpisodeId = str;
        this.onRetry = function0;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        DetailUiState detailUiState = this.uiState;
        Function1 function1 = this.onSeasonSelected;
        Function1 function12 = this.onEpisodeClick;
        Function1 function13 = this.onPlayClick;
        Integer num = this.selectedSeason;
        String str = this.highlightedEpisodeId;
        Function0 function0 = this.onRetry;
        Modifier modifier = this.modifier;
        // The argument order must match DetailEpisodes' parameters. The three callbacks are all
        // Function1, so swapping two of them would still compile.
        DetailEpisodeComponentsKt.DetailEpisodes(detailUiState, function1, function12, function13, num, str, function0, modifier, (Composer) obj, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}
