/*
 * Merges two zero-argument callbacks into one. second runs only after first returns; if first
 * throws, second never runs and the exception propagates.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

/**
 * Invokes two callbacks one after the other.
 */
public final class SequencedActions implements Function0 {

    public final Function0 first;
    public final Function0 second;

    public SequencedActions(Function0 first, Function0 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        first.invoke();
        second.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
