/*
 * Maps two mutable toggles to a set of Jellyfin item filters.
 */
package com.garretec.tv.data.model

import org.jellyfin.sdk.model.api.ItemFilter

class FilterOptions {
	var isFavoriteOnly = false
	var isUnwatchedOnly = false

	/**
	 * Returns an empty set when neither toggle is set.
	 */
	fun getFilters(): Set<ItemFilter> = buildSet {
		if (isFavoriteOnly) {
			add(ItemFilter.IS_FAVORITE)
		}
		if (isUnwatchedOnly) {
			add(ItemFilter.IS_UNPLAYED)
		}
	}
}
