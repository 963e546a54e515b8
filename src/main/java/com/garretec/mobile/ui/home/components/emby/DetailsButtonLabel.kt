/*
 * Composable label content for a button's row slot that shows the localized "details" string as
 * plain text.
 */
package com.garretec.mobile.ui.home.components.emby

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

val DetailsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.details),
    )
}
