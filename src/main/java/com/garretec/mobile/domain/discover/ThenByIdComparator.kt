/*
 * Wraps another movie comparator and breaks its ties by ascending id, so movies it ranks equal
 * still get a fixed order.
 */
package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbMovieResult
import java.util.Comparator

class ThenByIdComparator(
    private val thenBy: Comparator<TmdbMovieResult>
) : Comparator<TmdbMovieResult> {
    override fun compare(o1: TmdbMovieResult, o2: TmdbMovieResult): Int {
        val primary = thenBy.compare(o1, o2)
        return if (primary != 0) primary else compareValues(o1.id, o2.id)
    }
}
