/*
 * Shows the localized open-review label as one Text in a button row, with default styling because
 * no colour or size is given.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/** 打开评价按钮的文字 */
class OpenReviewButtonContent {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(text = stringResource(R.string.detail_review_open))
    }
}
