package com.garretec.mobile.ui.detail.components

import java.util.Comparator

/** 把 null 当作 Int.MAX_VALUE 排在最后的 Int 比较器 */
class NullLastIntComparator<T> : Comparator<T> {
    /**
     * Null counts as Int.MAX_VALUE, so it ties with a real MAX_VALUE; a non-Int element throws
     * ClassCastException.
     */
    override fun compare(a: T, b: T): Int =
        compareValues(
            a as Int? ?: Int.MAX_VALUE,
            b as Int? ?: Int.MAX_VALUE,
        )
}
