/*
 * Reorders any item list by rating or by year, always descending, with the default collator
 * tie-breaks.
 */
package app.media.sort

import java.text.Collator
import java.util.Locale

enum class SortMode {
    original,
    rating,
    year,
    ;

    fun <T> sortItems(
        items: List<T>,
        extractors: (T) -> MediaSortValues,
    ): List<T> {
        // Returns the same list it was given, unsorted.
        if (this == original) return items
        // Each item is paired with its extracted values so the extractor runs once per item. The
        // stable sort keeps equal pairs in their input order.
        return items
            .map { it to extractors(it) }
            .sortedWith(
                compareBy(
                    SortComparator(
                        selection = SortComparisons.run {
                            MediaSortSelection(if (this@SortMode == rating) SortField.rating else SortField.year)
                        },
                        collator = Collator.getInstance(Locale.CHINA),
                    ),
                ) { it.second },
            )
            .map { it.first }
    }
}
