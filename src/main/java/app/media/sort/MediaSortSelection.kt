/*
 * Describes one sort choice as a field plus a direction, both defaulting to newest-added first.
 * The selection converts to column and direction names, to a compact query string, and back from
 * uppercase option tokens.
 */
package app.media.sort

data class MediaSortSelection(
    val field: SortField = SortField.dateAdded,
    val direction: SortDirection = SortDirection.descending,
) {
    /**
     * dateAdded and lastUpdated both map to "DateCreated", so a query built from this name cannot
     * tell them apart.
     */
    val sqlFieldName: String
        get() = when (this.field) {
            SortField.title -> "SortName"
            SortField.year -> "ProductionYear"
            SortField.rating -> "CommunityRating"
            SortField.dateAdded,
            SortField.lastUpdated,
            -> "DateCreated"
        }

    val directionName: String
        get() = if (direction == SortDirection.ascending) "Ascending" else "Descending"

    /**
     * Uses "name" for title and the enum constant name for all other fields. The default selection
     * yields "dateAdded:descending".
     */
    fun toQueryString(): String {
        val by = if (field == SortField.title) "name" else field.name
        return "$by:${direction.name}"
    }

    companion object {
        /**
         * Holds every field and direction pair, 5 fields by 2 directions for 10 selections, with
         * all directions of one field grouped together.
         */
        private val options: List<MediaSortSelection> = buildList {
            SortField.entries.forEach { field ->
                SortDirection.entries.forEach { direction ->
                    add(MediaSortSelection(field, direction))
                }
            }
        }

        /**
         * Takes exact uppercase tokens that match SortOption and SortOrder2 constant names. A
         * null, lowercase or unknown value in either argument returns null rather than a default.
         */
        fun parse(sortBy: String?, order: String?): MediaSortSelection? {
            val field = when (sortBy) {
                "NAME" -> SortField.title
                "YEAR" -> SortField.year
                "RATING" -> SortField.rating
                "DATE_ADDED" -> SortField.dateAdded
                "LAST_UPDATED" -> SortField.lastUpdated
                else -> return null
            }
            val direction = when (order) {
                "ASCENDING" -> SortDirection.ascending
                "DESCENDING" -> SortDirection.descending
                else -> return null
            }
            return MediaSortSelection(field, direction)
        }
    }
}
