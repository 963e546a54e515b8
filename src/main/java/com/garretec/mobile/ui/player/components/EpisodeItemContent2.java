/*
 * Holds an episode, its play and dismiss callbacks and a modifier. When invoked with a composer,
 * it renders UpNextCardKt.upNextCard with those four values, and the second invoke argument is
 * never consulted.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.models.EpisodeItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EpisodeItemContent2 implements Function2 {
    public final EpisodeItem episode;
    public final Function0 onPlay;
    public final Function0 onDismiss;
    public final Modifier modifier;

    public EpisodeItemContent2(EpisodeItem episode, Function0 onPlay, Function0 onDismiss, Modifier modifier, int changed) {
        this.episode = episode;
        this.onPlay = onPlay;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        EpisodeItem episodeItem = this.episode;
        Function0 onPlay = this.onPlay;
        Function0 onDismiss = this.onDismiss;
        // The argument order is episode, play, dismiss, modifier. Because onPlay and onDismiss are
        // both Function0, swapping them would compile but exchange their roles.
        UpNextCardKt.upNextCard(episodeItem, onPlay, onDismiss, this.modifier, (Composer) rawComposer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
