/*
 * Wraps a BinaryLambda as a BiFunction that forwards both arguments in order and casts the result
 * to Long, throwing ClassCastException for any other non-null type.
 */
package com.garretec.tv.data.scraper.ai;

import lambdas.BinaryLambda;

import java.util.function.BiFunction;

public final class AILongBiFunction implements BiFunction {
    public final BinaryLambda combiner;

    public AILongBiFunction(BinaryLambda binaryLambda) {
        this.combiner = binaryLambda;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        SmartModelRotator.Companion companion = SmartModelRotator.Companion;
        return (Long) this.combiner.invoke(obj, obj2);
    }
}
