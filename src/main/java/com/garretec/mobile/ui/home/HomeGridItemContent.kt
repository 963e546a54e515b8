/*
 * Shows a recommendation card placeholder as the content of one lazy home grid slot.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.HomeGridItemContent(index: Int) {
    RecommendationCardPlaceholder()
}
