/*
 * Supplies an empty composable for a settings header row.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val SettingsHeaderContents: @Composable RowScope.() -> Unit = { }
