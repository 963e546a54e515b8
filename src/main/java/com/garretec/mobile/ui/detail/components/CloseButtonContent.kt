/*
 * Renders the localized close label as a single Text inside a button's row content.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/** 关闭按钮的文字 */
class CloseButtonContent {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(stringResource(R.string.close))
    }
}
