/*
 * Draws one skeleton card inside a lazy list item as a shimmer placeholder of the given width and
 * height.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 单个卡片的 LazyItemScope 内容 */
@Composable
internal fun LazyItemScope.CardItemContent(itemWidth: Float, itemHeight: Float) {
    ShimmerPlaceholder(width = itemWidth, height = itemHeight)
}
