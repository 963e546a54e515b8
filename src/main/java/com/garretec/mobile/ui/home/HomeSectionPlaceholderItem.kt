/*
 * Shows the loading placeholder as a lazy list item; HomeScreenLambdas uses it for the
 * continue-watching slot.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.home.components.emby.LoadingPlaceholder

@Composable
fun LazyItemScope.HomeSectionPlaceholderItem() {
    LoadingPlaceholder()
}
