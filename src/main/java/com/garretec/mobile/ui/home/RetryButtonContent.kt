/*
 * Button content for a RowScope that ignores the scope and shows the localized retry string.
 * HomeItemComposables holds one shared instance of it.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

class RetryButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(text = stringResource(R.string.retry))
    }
}
