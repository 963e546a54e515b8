/*
 * Zero-argument action that asks the trailer repository to refresh with the flag true and returns
 * Unit; unlike PullRefreshAction it skips the loading check and the logging.
 */
package com.garretec.mobile.ui.discover.trailers;

import com.garretec.mobile.domain.discover.TrailerFeedRepository;

import kotlin.jvm.functions.Function0;

import core.Unit;

public final class TrailerRefreshAction implements Function0 {
    public final TrailerFeedRepository repository;

    public TrailerRefreshAction(TrailerFeedRepository trailerFeedRepository) {
        this.repository = trailerFeedRepository;
    }

    @Override
    public final Object invoke() {
        this.repository.refresh(true);
        return Unit.instance;
    }
}
