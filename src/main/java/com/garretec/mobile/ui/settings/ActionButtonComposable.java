/*
 * Wraps a stored no-argument callback as a two-argument function that renders FeedbackScreen with
 * that callback, the incoming Composer and ChangedFlags.of(1).
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class ActionButtonComposable implements Function2 {
    public final Function0 onAction;

    /**
     * The changed argument is accepted but not stored; only onAction is kept.
     */
    public ActionButtonComposable(int changed, Function0 onAction) {
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        FeedbackScreenKt.FeedbackScreen(this.onAction, (Composer) obj, ChangedFlags.of(1));
        return kotlin.Unit.INSTANCE;
    }
}
