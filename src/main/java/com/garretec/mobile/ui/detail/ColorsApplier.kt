/*
 * Writes the result of a palette extraction into the detail screen's shared UI state. When colors
 * exist, it applies all six extracted colors and a Success extraction status.
 */
package com.garretec.mobile.ui.detail

import app.media.LoadStatus
import com.garretec.mobile.ui.detail.color.ColorExtractor
import kotlinx.coroutines.flow.update

internal class ColorsApplier(
    private val colors: ColorExtractor.ExtractedColors?,
    private val model: DetailViewModel,
) {
    suspend operator fun invoke() {
        if (colors != null) {
            model._uiState.update { state ->
                state.copy(
                    dominantColor = colors.dominantColor,
                    backgroundColor = colors.backgroundColor,
                    vibrantColor = colors.vibrantColor,
                    mutedColor = colors.mutedColor,
                    vibrantDark = colors.vibrantDark,
                    mutedDark = colors.mutedDark,
                    colorExtractionState = LoadStatus.Success,
                )
            }
        } else {
            // With no colors, only the extraction status is reset to NotStarted, and any color
            // fields already stored stay as they were.
            model._uiState.update { state ->
                state.copy(
                    colorExtractionState = LoadStatus.NotStarted,
                )
            }
        }
    }
}
