/*
 * Reports a trailer's position within the filtered list to the click handler.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.tv.data.model.TrailerInfo

internal class TrailerClickCallback(
    private val onTrailerClick: (List<TrailerInfo>, Int) -> Unit,
    private val filteredTrailers: List<TrailerInfo>,
    private val trailer: TrailerInfo
) : () -> Unit {
    /**
     * indexOf matches by equals and returns the first match, or -1 if the trailer is missing.
     */
    override fun invoke() = onTrailerClick(filteredTrailers, filteredTrailers.indexOf(trailer))
}
