/*
 * Orders items by the selected field first, then by trimmed title through the collator, and
 * finally by id. Numeric and date fields go through SortComparisons, so missing values land at the
 * end whichever direction is chosen.
 */
package app.media.sort

import java.text.Collator
import kotlin.math.abs

internal class SortComparator(
    private val selection: MediaSortSelection,
    private val collator: Collator,
) : Comparator<MediaSortValues> {
    override fun compare(
        left: MediaSortValues,
        right: MediaSortValues,
    ): Int {
        val primary = when (selection.field) {
            SortField.title -> {
                // Titles are never null, so direction is applied directly; only this branch flips
                // without null handling.
                val result = collator.compare(left.title.trim(), right.title.trim())
                if (selection.direction == SortDirection.ascending) result else -result
            }
            // A year of zero or less is treated as missing and sorts last. With descending order,
            // 2021 comes before 2020 because compareTo gives -1 for 2020 against 2021, and
            // negating it gives 1.
            SortField.year -> with(SortComparisons) {
                compareNullableValues(
                    selection,
                    left.year?.takeIf { it > 0 },
                    right.year?.takeIf { it > 0 },
                )
            }
            // Keeps only positive, finite ratings. Infinity fails the abs check and NaN fails the
            // positive check, so both sort last like a null rating.
            SortField.rating -> with(SortComparisons) {
                compareNullableValues(
                    selection,
                    left.rating?.takeIf { it > 0.0 && abs(it) <= Double.MAX_VALUE },
                    right.rating?.takeIf { it > 0.0 && abs(it) <= Double.MAX_VALUE },
                )
            }
            SortField.dateAdded -> with(SortComparisons) {
                compareNullableValues(
                    selection,
                    left.firstAddedAt?.takeIf { it > 0L },
                    right.firstAddedAt?.takeIf { it > 0L },
                )
            }
            // When an item has no last-added time, its first-added time stands in, so items added
            // only once still sort by date.
            SortField.lastUpdated -> with(SortComparisons) {
                compareNullableValues(
                    selection,
                    (left.lastAddedAt ?: left.firstAddedAt)?.takeIf { it > 0L },
                    (right.lastAddedAt ?: right.firstAddedAt)?.takeIf { it > 0L },
                )
            }
        }
        if (primary != 0) return primary

        // The tie-breaks always run in ascending order, even when the primary direction is
        // descending.
        val titleTieBreak = collator.compare(left.title.trim(), right.title.trim())
        if (titleTieBreak != 0) return titleTieBreak
        return left.id.compareTo(right.id)
    }
}
