/*
 * Renders the given string as Text tinted with ColorsAccessor's accent color, using default
 * typography.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.accentColor

/**
 * Draws the string as primary-colored text.
 */
@Composable
internal fun AllMediaComposableHolder(value: String) {
    Text(value, color = ColorsAccessor.accentColor)
}
