/*
 * Fills a lazy row with one entry per item, with no cap, and keys each entry through a key
 * function.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import com.garretec.mobile.di.GuangYaAuthUseCaseFactory

/**
 * LazyRow 的内容块：为 [items] 中的每一项生成一个列表项。
 */
internal class MediaRowBuilder(
    private val items: List<Any>,
    private val selectedIndex: Int,
    private val onItemClick: (Any) -> Unit,
) : LazyListScope.() -> Unit {
    override fun invoke(scope: LazyListScope) {
        val keyOf = GuangYaAuthUseCaseFactory(1)
        // Every entry has a null content type, so all entries count as one kind, and the season
        // item content receives the items, the selected index and the click callback.
        scope.items(
            count = items.size,
            key = { index -> keyOf(items[index]) },
            contentType = { null },
            itemContent = SeasonItemContent(items, selectedIndex, onItemClick),
        )
    }
}
