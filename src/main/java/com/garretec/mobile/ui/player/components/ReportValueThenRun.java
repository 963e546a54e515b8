/*
 * A zero-argument callback that reads the current progress from a PlaybackProgress, hands it to
 * onValue, and then runs onDone.
 */
package com.garretec.mobile.ui.player.components;

import episode.PlaybackProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReportValueThenRun implements Function0 {
    public final Function0 onDone;
    public final Function1 onValue;
    public final PlaybackProgress source;

    public ReportValueThenRun(Function1 function1, PlaybackProgress playbackProgress, Function0 function0) {
        this.onValue = function1;
        this.source = playbackProgress;
        this.onDone = function0;
    }

    @Override
    public final Object invoke() {
        // Progress is read on each invocation, not at construction, so the value passed reflects
        // source at call time. onDone runs only after onValue returns.
        Float progress = source.getProgress();
        onValue.invoke(progress);
        onDone.invoke();
        return Unit.INSTANCE;
    }
}
