/*
 * Shows the disclaimer's agree label as 16sp text, colored with ThemeColorProvider's accent color.
 */
package com.garretec.mobile.ui.files

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.theme.ThemeColorProvider
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
internal fun DisclaimerAgreeButton() {
    // The label text comes from the disclaimer_agree string resource.
    Text(
        text = stringResource(R.string.disclaimer_agree),
        color = ThemeColorProvider.accentColor,
        fontSize = 16.sp,
    )
}
