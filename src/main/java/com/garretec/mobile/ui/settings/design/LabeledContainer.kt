/*
 * Wraps a text field so that an empty value shows a one-line, ellipsized placeholder in the
 * tertiary text color.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

// Shows the placeholder behind the inner field while the value is empty.
@Composable
fun LabeledContainer(value: String, colors: SettingsDesignColors, placeholder: String, inner: @Composable () -> Unit) {
    // Box stacks its children, so the placeholder is drawn first and the inner field on top of it,
    // both vertically centered at the start edge inside 9dp of vertical padding.
    Box(Modifier.padding(vertical = 9.dp), contentAlignment = Alignment.CenterStart) {
        if (value.isEmpty()) {
            Text(
                placeholder,
                color = colors.textTertiary,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        inner()
    }
}
