/*
 * Writes the outcome of a color extraction into the detail screen state, or marks extraction as
 * failed when no result was produced.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.color.ColorExtractor
import kotlinx.coroutines.flow.update
import timber.log.Timber
import app.media.LoadStatus

fun ApplyExtractedColors(colors: ColorExtractor.ExtractedColors?, imageUrl: String, viewModel: DetailViewModel) {
    // A null result is the only failure signal here; on success all six palette colors and the
    // Success status go in one update, so observers never see new colors with a stale status.
    if (colors != null) {
        Timber.d("[Detail] Colors extracted successfully from: $imageUrl")
        viewModel._uiState.update { 
            it.copy(
                dominantColor = colors.dominantColor,
                backgroundColor = colors.backgroundColor,
                vibrantColor = colors.vibrantColor,
                mutedColor = colors.mutedColor,
                vibrantDark = colors.vibrantDark,
                mutedDark = colors.mutedDark,
                colorExtractionState = LoadStatus.Success
            ) 
        }
    } else {
        Timber.w("[Detail] Failed to extract colors from: $imageUrl")
        viewModel._uiState.update { it.copy(colorExtractionState = LoadStatus.Failed) }
    }
}
