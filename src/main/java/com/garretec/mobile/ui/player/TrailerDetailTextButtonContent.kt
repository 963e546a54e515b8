/*
 * Lays out the trailer detail button's content as a RowScope extension, so it must be called
 * inside a Row, such as a text button's content slot.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.TrailerIcons
import resources.StringResources

/**
 * Content of the trailer's "view detail" text button: icon, gap and label.
 */
@Composable
fun androidx.compose.foundation.layout.RowScope.TrailerDetailTextButtonContent() {
    // The null description marks the icon as decorative; the label beside it carries the meaning.
    Icon(TrailerIcons.trailer(), contentDescription = null, modifier = Modifier.size(15.dp))
    Spacer(Modifier.width(6.dp))
    Text(stringResource(StringResources.trailer_view_detail), fontSize = 12.sp)
}
