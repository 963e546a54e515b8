package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.color.ColorExtractor
import kotlinx.coroutines.flow.update
import logging.AppLogger
import app.media.LoadStatus

fun ApplyExtractedColors(colors: ColorExtractor.ExtractedColors?, imageUrl: String, viewModel: DetailViewModel) {
    if (colors != null) {
        AppLogger.instance.d("[Detail] Colors extracted successfully from: $imageUrl")
        // Field names don't match one-to-one: backdropVibrantColor takes backgroundColor, and
        // backdropVibrantLight takes vibrantColor.
        viewModel._uiState.update { 
            it.copy(
                backdropDominantColor = colors.dominantColor,
                backdropVibrantColor = colors.backgroundColor,
                backdropVibrantLight = colors.vibrantColor,
                backdropMutedColor = colors.mutedColor,
                backdropVibrantDark = colors.vibrantDark,
                backdropMutedDark = colors.mutedDark,
                backdropStatus = LoadStatus.Success
            ) 
        }
    } else {
        // A null result counts as failure, but previously applied colors are kept.
        AppLogger.instance.w("[Detail] Failed to extract colors from: $imageUrl")
        viewModel._uiState.update { it.copy(backdropStatus = LoadStatus.Failed) }
    }
}
