/*
 * Pairs nullable first-added and last-added timestamps; the empty companion can carry extension
 * members.
 */
package app.media.sort

data class MediaAddedRange(
    val firstAddedAt: Long?,
    val lastAddedAt: Long?,
) {
    companion object
}
