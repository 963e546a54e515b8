/*
 * Writes one Timber debug line that describes a grid layout: the page label, the tablet flag, the
 * width available in the BoxWithConstraints scope, the column count, the card size and the item
 * count.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import timber.log.Timber

class SimilarLayoutLogger(
    private val page: String,
    private val tablet: Boolean,
    private val scope: BoxWithConstraintsScope,
    private val columns: Int,
    private val cardWidth: Float,
    private val count: Int
) {
    fun invoke() {
        // Card height is derived for 16:9, so a cardWidth of 160 logs cardDp=160.0x90.0.
        // maxWidth.value is the raw dp number.
        Timber.d(
            "[SimilarLayout] page=%s tablet=%s availableDp=%.1f columns=%d cardDp=%.1fx%.1f count=%d",
            page, tablet, scope.maxWidth.value, columns, cardWidth, cardWidth * 9f / 16f, count
        )
    }
}
