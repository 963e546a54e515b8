/*
 * Sorts cast members ascending by order, treating a missing order as Int.MAX_VALUE so those
 * members fall to the end.
 */
package com.garretec.mobile.data.detail

import com.garretec.tv.data.api.TmdbCast

class CastOrderComparator2<T> : Comparator<TmdbCast> {
    override fun compare(a: TmdbCast, b: TmdbCast): Int =
        compareValues(a.order ?: Int.MAX_VALUE, b.order ?: Int.MAX_VALUE)
}
