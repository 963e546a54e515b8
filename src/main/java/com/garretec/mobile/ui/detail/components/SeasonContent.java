/*
 * Composable lambda that shows DetailEpisodeComponentsKt.EpisodeDetailSheet for a stored episode
 * with a dismiss callback.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import common.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.media.EpisodeInfo;

import runtime.ChangedFlags;

public final class SeasonContent implements Function2 {
    public final EpisodeInfo episode;
    public final Function0 onDismiss;

    public SeasonContent(EpisodeInfo episodeInfo, Function0 function0, int i) {
        this.episode = episodeInfo;
        this.onDismiss = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        EpisodeInfo episodeInfo = this.episode;
        Function0 function0 = this.onDismiss;
        // Unlike the other wrappers here, this one passes ChangedFlags.update(49), not 1. 49 is
        // binary 110001, so bit 0 is still set.
        DetailEpisodeComponentsKt.EpisodeDetailSheet(episodeInfo, function0, (Composer) obj, ChangedFlags.update(49));
        return UnitValue.INSTANCE;
    }
}
