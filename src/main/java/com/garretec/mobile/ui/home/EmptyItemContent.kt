/*
 * A lazy-list item lambda that ignores its scope and index and always renders EmptyItemsContent
 * with null.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class EmptyItemContent : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        EmptyItemsContent(null)
    }
}
