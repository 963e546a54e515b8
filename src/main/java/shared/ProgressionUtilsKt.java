/*
 * Computes the last element of an arithmetic progression from start toward end with the given
 * step, as used for int ranges. Remainders are normalized to be non-negative because Java % keeps
 * the dividend's sign, and the differences are taken between remainders so that end minus start is
 * never computed.
 */
package shared;

import kotlin.PublishedApi;

public final class ProgressionUtilsKt {
    /**
     * Returns the last value reached when stepping from start towards end by step.
     */
    @PublishedApi
    public static final int progressionLast(int start, int end, int step) {
        // Empty progressions (start >= end with a positive step, or start <= end with a negative
        // one) fall through and return end.
        if (step > 0) {
            if (start < end) {
                int endRem = end % step;
                int endMod = endRem < 0 ? endRem + step : endRem;
                int startRem = start % step;
                int diff = (endMod - (startRem < 0 ? startRem + step : startRem)) % step;
                // Example: start 0, end 10, step 3 gives endMod 1, startMod 0 and diff 1, so the
                // result is 9 (0, 3, 6, 9). With start 1 the diff is 0 and the result is 10.
                return end - (diff < 0 ? diff + step : diff);
            }
        } else {
            if (step >= 0) {
                // A zero step reaches this branch and is rejected.
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                int negStep = -step;
                int startRem = start % negStep;
                int startMod = startRem < 0 ? startRem + negStep : startRem;
                int endRem = end % negStep;
                int diff = (startMod - (endRem < 0 ? endRem + negStep : endRem)) % negStep;
                // Example: start 10, end 0, step -3 gives negStep 3, startMod 1 and diff 1, so the
                // result is 1 (10, 7, 4, 1).
                return (diff < 0 ? diff + negStep : diff) + end;
            }
        }
        return end;
    }
}
