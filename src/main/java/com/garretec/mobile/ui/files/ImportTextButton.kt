/*
 * Renders a fixed literal label in a Row, tinted with ThemeColorProvider.textColor, unlike the
 * sibling labels that keep the default text color.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ThemeColorProvider
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RowScope.ImportTextButton(){
    Text(
        text = "导入",
        color = ThemeColorProvider.textColor
    )
}
