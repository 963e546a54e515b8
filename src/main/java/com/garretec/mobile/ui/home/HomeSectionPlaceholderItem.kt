package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy-list item that shows only a loading placeholder.
 */
@Composable
fun LazyItemScope.HomeSectionPlaceholderItem() {
    LoadingPlaceholder()
}
