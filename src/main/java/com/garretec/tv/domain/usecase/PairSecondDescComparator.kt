/*
 * Sorts String–Long pairs by the Long, largest first, so (a, 5) comes before (b, 3).
 */
package com.garretec.tv.domain.usecase

import java.util.Comparator

class PairSecondDescComparator<T> : Comparator<Pair<String, Long>> {
    override fun compare(a: Pair<String, Long>, b: Pair<String, Long>): Int =
        compareValues(b.second, a.second)
}
