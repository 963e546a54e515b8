/*
 * Opens the sort menu by setting its shared open flag to true, then logs the sort held in the feed
 * state at that moment.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.domain.discover.TrailerFeedState;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

import core.Unit;

public final class OpenSortMenuAction implements Function0 {
    public final MutableState $menuOpen;
    public final MutableState $feedState;

    public OpenSortMenuAction(MutableState menuOpen, MutableState feedState) {
        this.$menuOpen = menuOpen;
        this.$feedState = feedState;
    }

    @Override
    public final Object invoke() {
        // $feedState must hold a TrailerFeedState, or the cast below throws after the menu is
        // already flagged open.
        this.$menuOpen.setValue(Boolean.TRUE);
        TrailerFeedState state = (TrailerFeedState) this.$feedState.getValue();
        Timber.i("[TrailerBrowser] sort menu opened current=%s", state.getSort());
        return Unit.instance;
    }
}
