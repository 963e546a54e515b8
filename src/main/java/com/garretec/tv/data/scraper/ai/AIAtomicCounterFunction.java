/*
 * Wraps a TransitionFunction as a java.util.function.Function that forwards each argument to it
 * and casts the result to AtomicInteger.
 */
package com.garretec.tv.data.scraper.ai;

import app.functions.TransitionFunction;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class AIAtomicCounterFunction implements Function {
    public final TransitionFunction counterFactory;

    public AIAtomicCounterFunction(TransitionFunction transitionFunction) {
        this.counterFactory = transitionFunction;
    }

    @Override
    public final Object apply(Object obj) {
        SmartModelRotator.Companion companion = SmartModelRotator.Companion;
        // A non-null result of another type throws ClassCastException.
        return (AtomicInteger) this.counterFactory.invoke(obj);
    }
}
