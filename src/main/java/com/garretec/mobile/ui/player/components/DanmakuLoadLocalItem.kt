/*
 * Adds one section-header item to a lazy list, labelled from a string resource, that calls
 * onLoadLocal when tapped.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import resources.StringResources

/**
 * Load local danmaku section header
 */
internal fun LazyListScope.DanmakuLoadLocalItem(onLoadLocal: () -> Unit) {
    item {
        // The two trailing false arguments are passed by position after the named onClick.
        sectionHeader(
            title = stringResource(StringResources.danmaku_load_local),
            onClick = onLoadLocal,
            false,
            false
        )
    }
}
