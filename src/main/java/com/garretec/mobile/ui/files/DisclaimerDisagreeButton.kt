/*
 * Shows the disclaimer's disagree label as 16sp text colored with the current palette's accent.
 */
package com.garretec.mobile.ui.files

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
internal fun DisclaimerDisagreeButton() {
    // The color comes from ColorsAccessor.currentPalette, while the agree label uses
    // ThemeColorProvider.
    Text(
        text = stringResource(R.string.disclaimer_disagree),
        color = ColorsAccessor.currentPalette.accent,
        fontSize = 16.sp,
    )
}
