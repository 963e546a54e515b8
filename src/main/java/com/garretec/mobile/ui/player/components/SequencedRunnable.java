/*
 * Runs the first callback and then the second, returning Unit.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

public final class SequencedRunnable implements Function0 {
    public final Function0 first;
    public final Function0 second;

    public SequencedRunnable(Function0 first, Function0 second) {
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // An exception from first stops second from running.
        this.first.invoke();
        this.second.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
