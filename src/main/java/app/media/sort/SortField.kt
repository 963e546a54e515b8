/*
 * The fields a MediaSortSelection can sort by; their names appear in query strings.
 */
package app.media.sort

enum class SortField {
    title,
    year,
    rating,
    dateAdded,
    lastUpdated,
}
