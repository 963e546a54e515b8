/*
 * Draws the label of a button row as one text with 4 dp padding on every side, colored with the
 * theme accessor's button content color.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.buttonContentColor
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RowScope.AuthPageButtonContent() {
    Text(
        text = "在应用内打开授权页",
        modifier = Modifier.padding(4.dp),
        color = ColorsAccessor.buttonContentColor
    )
}
