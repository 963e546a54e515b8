/*
 * Reports how far a paged listing got and why it stopped.
 */
package com.garretec.tv.data.cloud.pan123

internal data class PagedListingOutcome<T>(
    val items: List<T>,
    val complete: Boolean,
    val failure: Throwable?,
    val resumeCursor: String?,
    val pagesLoaded: Int,
)
