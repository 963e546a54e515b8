/*
 * Writes debug logs for grid layouts, one log per change on each page. Each method keeps the
 * latest result for each page in its own concurrent map and logs through Timber only when the new
 * result differs from the stored one.
 */
package com.garretec.mobile.ui.layout

import androidx.compose.ui.unit.Dp
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * Layout diagnostics. Logs only when the result for a page changes.
 */
object LayoutLogger {
    private val last = ConcurrentHashMap<String, Int>()
    private val posterLast = ConcurrentHashMap<String, String>()

    fun logGridChange(
        page: String,
        phoneColumns: Int,
        columns: Int,
        available: Dp,
        padMinCell: Dp,
    ) {
        // put returns the previous value, so a repeated column count is skipped; a page's first
        // call gets null and always logs.
        if (last.put(page, columns) == columns) return
        Timber.d(
            "%s grid page=%s available=%.0f phoneColumns=%d columns=%d padMinCell=%.0f",
            "[AdaptiveLayout]",
            page,
            available.value,
            phoneColumns,
            columns,
            padMinCell.value,
        )
    }

    fun logPosterGrid(
        page: String,
        availablePx: Int,
        spacingPx: Int,
        cells: List<Int>,
        density: Float,
    ) {
        val key = buildString {
            append("availablePx=$availablePx spacingPx=$spacingPx columns=${cells.size} cellsPx=$cells density=$density")
        }
        // The whole key string is compared, so a change in width, spacing, cells or density logs
        // again.
        if (posterLast.put(page, key) == key) return
        Timber.d("[PosterLayout] grid page=%s %s", page, key)
    }
}
