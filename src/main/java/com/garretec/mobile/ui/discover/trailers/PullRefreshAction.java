/*
 * Handles a pull-to-refresh: unless the feed state reports loading, it raises the shared
 * refreshing flag, logs the sort and item count, and asks the repository to refresh.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.domain.discover.TrailerFeedRepository;
import com.garretec.mobile.domain.discover.TrailerFeedState;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

import core.Unit;

public final class PullRefreshAction implements Function0 {
    public final TrailerFeedRepository repository;
    public final MutableState $state;
    public final MutableState $refreshingState;

    public PullRefreshAction(TrailerFeedRepository trailerFeedRepository, MutableState state, MutableState refreshingState) {
        this.repository = trailerFeedRepository;
        this.$state = state;
        this.$refreshingState = refreshingState;
    }

    @Override
    public final Object invoke() {
        // a refresh already in progress is not restarted
        if (((TrailerFeedState) this.$state.getValue()).getLoading()) {
            return Unit.instance;
        }
        MutableState refreshing = this.$refreshingState;
        // This method only ever sets the flag to true, and does so before the refresh call.
        refreshing.setValue(Boolean.TRUE);
        MutableState state = this.$state;
        TrailerFeedState sortState = (TrailerFeedState) state.getValue();
        TrailerFeedState itemsState = (TrailerFeedState) state.getValue();
        // retained is the item count before the refresh, e.g. 20 when twenty trailers are held;
        // both values come from the same state read twice.
        Timber.i("[TrailerBrowser] pull refresh sort=%s retained=%d", sortState.getSort(), Integer.valueOf(itemsState.getItems().size()));
        this.repository.refresh(true);
        return Unit.instance;
    }
}
