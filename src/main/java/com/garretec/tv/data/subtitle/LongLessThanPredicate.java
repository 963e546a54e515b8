/*
 * Tests whether a boxed Long is strictly below the threshold given at construction: for threshold
 * 100, 99 gives true and 100 gives false.
 */
package com.garretec.tv.data.subtitle;

import kotlin.jvm.functions.Function1;

public final class LongLessThanPredicate implements Function1 {
    public final long threshold;

    public LongLessThanPredicate(long threshold) {
        this.threshold = threshold;
    }

    @Override
    public final Object invoke(Object obj) {
        long longValue = ((Long) obj).longValue();
        return Boolean.valueOf(longValue < this.threshold);
    }
}
