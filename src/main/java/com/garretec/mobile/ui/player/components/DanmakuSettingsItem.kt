/*
 * Adds one section-header item labelled with the danmaku settings string, whose tap calls onClick.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import resources.StringResources

/**
 * Danmaku settings section header
 */
internal fun LazyListScope.DanmakuSettingsItem(onClick: () -> Unit) {
    item {
        // The two trailing false arguments are passed by position after the named onClick.
        sectionHeader(
            title = stringResource(StringResources.danmaku_settings),
            onClick = onClick,
            false,
            false
        )
    }
}
