/*
 * Row-scoped composable content for the up-next cancel button: the localized cancel text in bold
 * white, kept as a value so it can be passed as button content.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.garretec.mobile.R

val UpNextCancelButton: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.up_next_cancel),
        color = Color.White,
        fontWeight = FontWeight.Bold
    )
}
