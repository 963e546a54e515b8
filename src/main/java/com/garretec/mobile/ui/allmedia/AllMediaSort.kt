/*
 * Converts between the sort selection model and the screen's SortOption and SortOrder2 pair, in
 * both directions.
 */
package com.garretec.mobile.ui.allmedia

import app.media.sort.SortDirection
import app.media.sort.SortField
import app.media.sort.SortOption
import app.media.sort.SortOrder2
import app.media.sort.MediaSortSelection

/**
 * The when is exhaustive over SortField. Adding a field will not compile until it is mapped here.
 */
internal fun MediaSortSelection.toSortBy(): SortOption = when (field) {
    SortField.title -> SortOption.NAME
    SortField.year -> SortOption.YEAR
    SortField.rating -> SortOption.RATING
    SortField.dateAdded -> SortOption.DATE_ADDED
    SortField.lastUpdated -> SortOption.LAST_UPDATED
}

/**
 * Only ascending maps to ASCENDING; every other direction becomes DESCENDING.
 */
internal fun MediaSortSelection.toSortOrder(): SortOrder2 =
    if (direction == SortDirection.ascending) SortOrder2.ASCENDING else SortOrder2.DESCENDING

/**
 * Parses the option and order enum names back into a selection. requireNotNull throws
 * IllegalArgumentException if parse rejects either name.
 */
internal fun SortOption.toSortSpec(order: SortOrder2): MediaSortSelection =
    requireNotNull(MediaSortSelection.parse(name, order.name))
