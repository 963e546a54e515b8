/*
 * Filter predicate that adds each throwable to a shared set, accepting it only if the set lacked
 * it.
 */
package com.garretec.playback.media3.exoplayer

internal class SeenThrowableCollector(
    private val seenThrowables: MutableSet<Throwable>
) : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean {
        return seenThrowables.add(throwable)
    }
}
