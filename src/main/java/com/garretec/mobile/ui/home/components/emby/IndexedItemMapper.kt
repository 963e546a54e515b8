package com.garretec.mobile.ui.home.components.emby

import androidx.compose.foundation.lazy.LazyListScope

// Five skeleton cards shown while the row is loading
internal val placeholderRowContent: LazyListScope.() -> Unit = {
    items(5) { skeletonItemContent() }
}
