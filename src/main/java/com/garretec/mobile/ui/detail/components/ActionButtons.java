/*
 * Stores an episode group, a click callback and a modifier, and replays them into
 * DetailEpisodeComponentsKt.EpisodeGroupButton each time invoke is called with a Composer and an
 * int. invoke casts the first argument to Composer and unboxes the second from Number. It then
 * hands both to invokeContent, which supplies flags from ChangedFlags.update(1) rather than the
 * incoming int.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.EpisodeGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtons implements Function2 {
    public final EpisodeGroup group;
    public final Function0 onClick;
    public final Modifier.Companion modifier;

    /**
     * Always returns Unit.INSTANCE once the button call returns, since the Function2 contract
     * needs an object result.
     */
    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        EpisodeGroup episodeGroup = this.group;
        Function0 onClick = this.onClick;
        Modifier.Companion modifier = this.modifier;
        DetailEpisodeComponentsKt.EpisodeGroupButton(episodeGroup, onClick, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public ActionButtons(EpisodeGroup group, Function0 onClick, Modifier.Companion modifier, int changed) {
        this.group = group;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
