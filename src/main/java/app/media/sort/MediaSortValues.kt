/*
 * Holds the per-item values the comparator reads; id makes the ordering deterministic.
 */
package app.media.sort

data class MediaSortValues(
    val id: String,
    val title: String,
    val year: Int? = null,
    val rating: Double? = null,
    val firstAddedAt: Long? = null,
    val lastAddedAt: Long? = null,
)
