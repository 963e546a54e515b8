/*
 * Resets subtitle settings. It logs the reset, asks the store to update its settings under the tag
 * "reset" with a ConfigLambda of kind 0, then raises the revision counter.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableIntState;

import app.appearance.ConfigLambda;
import app.appearance.SubtitlePrefsStore;

import core.UnitValue;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class ResetSubtitleAction implements Function0 {
    public final SubtitlePrefsStore $controller;
    public final MutableIntState $revision$delegate;

    public ResetSubtitleAction(SubtitlePrefsStore subtitlePrefsStore, MutableIntState revision) {
        this.$controller = subtitlePrefsStore;
        this.$revision$delegate = revision;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        logger.i("[SubtitleUI] reset source=settings");
        this.$controller.updateSettings("reset", new ConfigLambda(0));
        MutableIntState mutableIntState = this.$revision$delegate;
        // Passes the counter's e() value plus one to l, so each reset yields a new revision; for
        // example, an e() of 3 becomes 4.
        mutableIntState.l(mutableIntState.e() + 1);
        return UnitValue.value;
    }
}
