/*
 * Item content for a lazy list that only shows the searching indicator.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.LazyItemContent() {
    searchingIndicator()
}
