package com.garretec.mobile.ui.allmedia

import app.media.sort.SortDirection
import app.media.sort.SortField
import app.media.sort.SortOption
import app.media.sort.SortOrder2
import app.media.sort.MediaSortSelection as SortSelection

/**
 * The when has no else branch, so a new SortField fails compilation until it is mapped here.
 */
internal fun SortSelection.toSortBy(): SortOption = when (field) {
    SortField.title -> SortOption.NAME
    SortField.year -> SortOption.YEAR
    SortField.rating -> SortOption.RATING
    SortField.dateAdded -> SortOption.DATE_ADDED
    SortField.lastUpdated -> SortOption.LAST_UPDATED
}

/**
 * Every direction other than ascending maps to DESCENDING.
 */
internal fun SortSelection.toSortOrder(): SortOrder2 =
    if (direction == SortDirection.ascending) SortOrder2.ASCENDING else SortOrder2.DESCENDING

/**
 * Throws IllegalArgumentException if parse returns null for these enum names.
 */
internal fun SortOption.toSortSpec(order: SortOrder2): SortSelection =
    requireNotNull(SortSelection.parse(name, order.name))
