/*
 * Applies a chosen sort option: it closes the sort menu by clearing its shared flag, then hands
 * the option fixed at construction to the repository's setSort.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.domain.discover.TrailerFeedRepository;
import com.garretec.mobile.domain.discover.TrailerSort;

import kotlin.jvm.functions.Function0;

import core.Unit;

public final class SelectSortAction implements Function0 {
    public final TrailerFeedRepository repository;
    public final TrailerSort $sortOption;
    public final MutableState $sortMenuOpen;

    public SelectSortAction(TrailerFeedRepository trailerFeedRepository, TrailerSort trailerSort, MutableState sortMenuOpen) {
        this.repository = trailerFeedRepository;
        this.$sortOption = trailerSort;
        this.$sortMenuOpen = sortMenuOpen;
    }

    @Override
    public final Object invoke() {
        // The menu is closed first, so it is already dismissed even if setSort throws.
        this.$sortMenuOpen.setValue(Boolean.FALSE);
        this.repository.setSort(this.$sortOption);
        return Unit.instance;
    }
}
