/*
 * Sorts movies newest release first by comparing the second movie's release_date against the
 * first's.
 */
package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbMovieResult
import java.util.Comparator

class ReleaseDateDescendingComparator : Comparator<TmdbMovieResult> {
    override fun compare(o1: TmdbMovieResult, o2: TmdbMovieResult): Int =
        compareValues(o2.release_date, o1.release_date)
}
