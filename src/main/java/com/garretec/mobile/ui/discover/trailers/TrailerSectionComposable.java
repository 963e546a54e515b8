/*
 * Composable lambda that renders TrailersScreenKt.TrailerFeedScreen with the content slot and the
 * TrailerFeedViewModel captured at construction.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import kotlin.jvm.functions.Function2;

import core.Unit;

public final class TrailerSectionComposable implements Function2 {
    public final Function2 $content;
    public final TrailerFeedViewModel $theme;
    public final int $$changed;

    public TrailerSectionComposable(Function2 content, TrailerFeedViewModel trailerFeedViewModel, int changed) {
        this.$content = content;
        this.$theme = trailerFeedViewModel;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        Function2 content = this.$content;
        TrailerFeedViewModel trailerFeedViewModel = this.$theme;
        int changed = this.$$changed;
        // Unlike the sibling lambdas, this one keeps the caller's changed mask and sets its lowest
        // bit before updateChangedFlags; e.g. a stored mask of 6 becomes 7.
        int updatedChanged = ChangedFlags.updateChangedFlags(changed | 1);
        TrailersScreenKt.TrailerFeedScreen(content, trailerFeedViewModel, composer, updatedChanged);
        return Unit.instance;
    }
}
