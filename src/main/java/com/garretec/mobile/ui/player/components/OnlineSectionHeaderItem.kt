/*
 * Emits the localized online-section heading as one lazy-list item through captionText.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

@Composable
internal fun LazyItemScope.OnlineSectionHeaderItem() {
    captionText(stringResource(StringResources.danmaku_online_section))
}
