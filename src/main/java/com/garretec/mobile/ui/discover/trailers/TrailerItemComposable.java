/*
 * Composable lambda that draws one trailer card by forwarding the item, its selected flag and its
 * click callback, all fixed at construction, to TrailersScreenKt.TrailerCard.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import com.garretec.mobile.domain.discover.TrailerFeedItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import core.Unit;

public final class TrailerItemComposable implements Function2 {
    public final TrailerFeedItem item;
    public final boolean selected;
    public final Function0 onClick;

    public TrailerItemComposable(TrailerFeedItem trailerFeedItem, boolean selected, Function0 onClick, int changed) {
        this.item = trailerFeedItem;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        TrailerFeedItem item = this.item;
        boolean selected = this.selected;
        Function0 onClick = this.onClick;
        // The mask always comes from the constant 1, whatever o1 holds; o1's only use is the
        // unboxing check above, which throws on null.
        int changed = ChangedFlags.updateChangedFlags(1);
        TrailersScreenKt.TrailerCard(item, selected, onClick, composer, changed);
        return Unit.instance;
    }
}
