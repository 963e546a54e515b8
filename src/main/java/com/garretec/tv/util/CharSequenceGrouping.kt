/*
 * Groups a character sequence's characters, using each character as its own key.
 */
package com.garretec.tv.util

class CharSequenceGrouping(private val source: CharSequence) : Grouping<Char, Char> {
    override fun sourceIterator(): Iterator<Char> = source.iterator()
    override fun keyOf(element: Char): Char = element
}
