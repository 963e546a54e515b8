/*
 * Opens the changelog. It logs an info line through Timber, then sets the shared visibility state
 * to true; calling it again while the state is already true just writes true again.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class ChangelogOpenAction implements Function0 {
    public final MutableState $changelogVisible$delegate;

    public ChangelogOpenAction(MutableState changelogVisible) {
        this.$changelogVisible$delegate = changelogVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        logger.i("[Changelog] entry clicked source=settings platform=android");
        this.$changelogVisible$delegate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
