/*
 * Captures a continue-watching item, a modifier and the caller's flags so that
 * ContinueWatchingComponents.progressBar can be run again later with the same inputs when invoked
 * with a Composer; the result is always Unit.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.domain.playback.ContinueWatchingItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContinueWatchingCardLambda implements Function2 {
    public final ContinueWatchingItem continueItem;
    public final Modifier modifier;
    public final int changedFlags;

    public ContinueWatchingCardLambda(ContinueWatchingItem continueItem, Modifier modifier, int changedFlags) {
        this.continueItem = continueItem;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The stored flags get bit 0 set before updateChangedFlags, e.g. a stored 6 becomes 7; the
        // incoming changed value is only cast-checked and its number is not used.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        ContinueWatchingComponents.progressBar(continueItem, modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
