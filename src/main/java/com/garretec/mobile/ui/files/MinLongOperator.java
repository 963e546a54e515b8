/*
 * Long binary operator that keeps the smaller operand, so accumulating with it tracks a minimum.
 * For example, 7 and -3 give -3.
 */
package com.garretec.mobile.ui.files;

import java.util.function.LongBinaryOperator;

public final class MinLongOperator implements LongBinaryOperator {
    public MinLongOperator() {
    }

    @Override // java.util.function.LongBinaryOperator
    public final long applyAsLong(long j, long j2) {
        return Math.min(j, j2);
    }
}
