/*
 * Composable content lambda that draws EpisodePanelComponents.EpisodeItemCard for one captured
 * episode, with its playing and selected flags and its click callback.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.models.EpisodeItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EpisodeItemContent implements Function2 {
    public final EpisodeItem episode;
    public final boolean isPlaying;
    public final boolean isSelected;
    public final Function0 onClick;

    public EpisodeItemContent(EpisodeItem episode, boolean isPlaying, boolean isSelected, Function0 onClick, int changed) {
        this.episode = episode;
        this.isPlaying = isPlaying;
        this.isSelected = isSelected;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // isPlaying and isSelected are both booleans passed by position, so swapping them here
        // would still compile but would give the card the wrong state.
        EpisodePanelComponents.EpisodeItemCard(this.episode, this.isPlaying, this.isSelected, this.onClick, composer, recompose.ChangedFlags.changedFlags(1));
        return core.Unit.INSTANCE;
    }
}
