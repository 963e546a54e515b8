/*
 * Captures a media item, its HeroMetrics and three callbacks, and on invoke forwards them with the
 * Composer to HomeHeroKtKt.HeroSlide so that slide can be composed again from the same values.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.layout.HeroMetrics;
import com.garretec.tv.data.model.UnifiedMediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContinueWatchingItemLambda implements Function2 {
    public final UnifiedMediaItem continueItem;
    public final HeroMetrics itemState;
    public final Function0 onDelete;
    public final Function2 onPlay;
    public final Function2 onDetails;

    public ContinueWatchingItemLambda(UnifiedMediaItem continueItem, HeroMetrics itemState, Function0 onDelete, Function2 onPlay, Function2 onDetails, int mask) {
        this.continueItem = continueItem;
        this.itemState = itemState;
        this.onDelete = onDelete;
        this.onPlay = onPlay;
        this.onDetails = onDetails;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The incoming changed value is only cast-checked; HeroSlide always receives
        // updateChangedFlags(1) instead.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        HeroMetrics itemState = this.itemState;
        Function2 onPlay = this.onPlay;
        Function2 onDetails = this.onDetails;
        // onDelete takes no arguments while onPlay and onDetails are both Function2; HeroSlide
        // receives them in the order delete, play, details, and swapping the last two would
        // compile silently.
        com.garretec.mobile.ui.home.HomeHeroKtKt.HeroSlide(this.continueItem, itemState, onDelete, onPlay, onDetails, composer, changed);
        return Unit.INSTANCE;
    }
}
