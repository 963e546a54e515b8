package app.media.sort

import app.resources.StringResources

/**
 * These constant names are the sortBy tokens MediaSortSelection.parse accepts; DATE_ADDED matches
 * the selection's default field.
 */
enum class SortOption(val displayNameRes: Int) {
    NAME(StringResources.sort_by_name),
    YEAR(StringResources.sort_by_year),
    RATING(StringResources.sort_by_rating),
    DATE_ADDED(StringResources.sort_by_date_added),
    LAST_UPDATED(StringResources.sort_by_last_updated),
    ;

    companion object {
        val DEFAULT: SortOption = DATE_ADDED
    }
}
