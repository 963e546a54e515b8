/*
 * Draws the inside of a compact button row: a small open-in-new icon, a 4-dp gap, then the trailer
 * open-in-browser label at 12 sp.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringResources

@Composable
internal fun RowScope.OpenInBrowserButtonLambda() {
    // The icon is decorative, so contentDescription is null and the text label carries the meaning
    // for accessibility.
    Icon(imageVector = Icons.Rounded.OpenInNew, contentDescription = null, modifier = Modifier.size(15.dp))
    Spacer(modifier = Modifier.width(4.dp))
    Text(stringResource(StringResources.trailer_open_in_browser), fontSize = 12.sp)
}
