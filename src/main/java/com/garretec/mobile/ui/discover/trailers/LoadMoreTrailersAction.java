/*
 * Requests more trailers from the repository, passing as cursor the id of the item that A_2.Y
 * picks from the current feed state's items.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.domain.discover.TrailerFeedItem;
import com.garretec.mobile.domain.discover.TrailerFeedRepository;
import com.garretec.mobile.domain.discover.TrailerFeedState;

import kotlin.jvm.functions.Function0;

import core.Unit;

public final class LoadMoreTrailersAction implements Function0 {
    public final MutableState itemsState;
    public final TrailerFeedRepository repository;

    public LoadMoreTrailersAction(MutableState itemsState, TrailerFeedRepository trailerFeedRepository) {
        this.itemsState = itemsState;
        this.repository = trailerFeedRepository;
    }

    @Override
    public final Object invoke() {
        TrailerFeedItem lastItem = kotlin.collections.A_2.Y(((TrailerFeedState) this.itemsState.getValue()).getItems());
        // A null pick means there is no cursor, so no load is requested and the call just returns
        // Unit.
        if (lastItem != null) {
            String cursorId = lastItem.getId();
            this.repository.loadMoreIfNeeded(cursorId, true);
        }
        return Unit.instance;
    }
}
