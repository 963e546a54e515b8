package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyListScope

/**
 * LazyRow 콘텐츠 lambda — 고정된 3개 항목을 추가.
 */
class HomeRowScopeBuilder : (LazyListScope) -> Unit {

    /**
     * Always adds exactly three items whatever the data, each rendered by
     * CategoryRowItemRenderer.itemContent.
     */
    override fun invoke(scope: LazyListScope) = with(scope) {
        items(
            count = 3,
            itemContent = CategoryRowItemRenderer.itemContent,
        )
    }
}
