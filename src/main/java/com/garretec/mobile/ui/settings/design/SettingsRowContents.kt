/*
 * Provides no-op composable lambdas for settings row slots.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

// Row content that draws nothing.
internal val EmptyRowContent: @Composable RowScope.() -> Unit = { }
/**
 * Identical empty body to EmptyRowContent.
 */
internal val BlankRowContent: @Composable RowScope.() -> Unit = { }
