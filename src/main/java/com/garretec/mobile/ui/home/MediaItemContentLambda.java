/*
 * Captures RatingsData, a media item, a modifier and the caller's flags, and on invoke calls
 * HomeHeroKt.MediaInfo again with them and the Composer.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.tv.data.model.UnifiedMediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaItemContentLambda implements Function2 {
    /**
     * Named homeCallbacks but holds the RatingsData passed in as ratings.
     */
    public final RatingsData homeCallbacks;
    public final UnifiedMediaItem mediaItem;
    public final Modifier.a_2 modifier;
    public final int changedFlags;

    public MediaItemContentLambda(RatingsData ratings, UnifiedMediaItem mediaItem, Modifier.a_2 modifier, int changedFlags) {
        this.homeCallbacks = ratings;
        this.mediaItem = mediaItem;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // Unlike wrappers that pass updateChangedFlags(1), the stored flags are reused with bit 0
        // set, e.g. 4 becomes 5.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        UnifiedMediaItem mediaItem = this.mediaItem;
        Modifier.a_2 modifier = this.modifier;
        com.garretec.mobile.ui.home.HomeHeroKt.MediaInfo(homeCallbacks, mediaItem, modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
