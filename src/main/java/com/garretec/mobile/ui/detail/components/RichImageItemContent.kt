/*
 * Lazy-list item content that draws items[index] with BackdropImage. The index must come from this
 * same list.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.RichImage

class RichImageItemContent(
    private val items: List<RichImage>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        BackdropImage(image = items[index])
    }
}
