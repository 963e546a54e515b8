/*
 * Orders fetcher service targets by priority, highest first.
 */
package app.image;

import kotlin.comparisons.ComparisonsKt;

import coil3.util.FetcherServiceLoaderTarget;

import java.util.Comparator;

public final class FetcherPriorityComparator<T> implements Comparator {

    @Override
    public final int compare(final Object first, final Object second) {
        // Arguments are swapped: priorities 1 and 5 compare as compareValues(5, 1), so 5 sorts
        // earlier.
        return ComparisonsKt.compareValues(
                Integer.valueOf(((FetcherServiceLoaderTarget) second).priority()),
                Integer.valueOf(((FetcherServiceLoaderTarget) first).priority()));
    }
}
