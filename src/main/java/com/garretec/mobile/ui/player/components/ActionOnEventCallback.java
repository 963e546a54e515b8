/*
 * Adapts a zero-argument callback into a one-argument Function1, so it can be passed where a
 * handler taking an Offset is expected.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Ignores its argument and runs the captured callback.
 */
public final class ActionOnEventCallback implements Function1 {

    public final Function0 onEvent;

    public ActionOnEventCallback(Function0 onEvent) {
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke(Object p1) {
        // The cast throws ClassCastException for a non-Offset argument, and the value is not used
        // after the cast.
        Offset pair = (Offset) p1;
        onEvent.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
