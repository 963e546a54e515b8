/*
 * The two directions a MediaSortSelection can apply to its field.
 */
package app.media.sort

enum class SortDirection {
    ascending,
    descending,
}
