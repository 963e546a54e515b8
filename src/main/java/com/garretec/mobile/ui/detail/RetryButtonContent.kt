/*
 * Renders the localized retry label as row-scoped text, so it can fill a button's content slot.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

object RetryButtonContent {
    @Composable
    fun RowScope.Content() {
        Text(stringResource(StringResources.retry))
    }
}
