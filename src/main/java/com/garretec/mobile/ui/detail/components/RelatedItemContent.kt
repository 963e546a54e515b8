/*
 * Renders the card for items[index] with a click handler remembered per item and callback.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.detail.models.RichRelatedItem

/** RichRelatedItem 列表项的内容 lambda */
internal class RelatedItemContent(
    private val items: List<RichRelatedItem>,
    private val onClick: (Int, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Keying remember on item and onClick keeps one handler instance across recompositions and
        // builds a new one only when either changes.
        RelatedItemCard(
            item = item,
            onClick = remember(item, onClick) { RelatedItemClickHandler(item, onClick) },
        )
    }
}
