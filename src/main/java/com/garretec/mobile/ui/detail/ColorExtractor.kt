/*
 * Forwards a single call to the view model's color extraction.
 */
package com.garretec.mobile.ui.detail

internal class ColorExtractor(private val viewModel: DetailViewModel) {
    suspend fun run() {
        viewModel.extractColors()
    }
}
