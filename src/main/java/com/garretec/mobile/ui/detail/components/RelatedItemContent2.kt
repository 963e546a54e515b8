package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garretec.mobile.ui.detail.models.RichRelatedItem

/**
 * 单个 RelatedItemCard 的 items 内容。
 * 点击卡片时通知外层。
 */
internal fun recommendItemContent(
    items: List<RichRelatedItem>,
    onClick: (String, String) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    RelatedItemCard(item = item, onClick = { onClick(item.id, item.mediaType) })
}
