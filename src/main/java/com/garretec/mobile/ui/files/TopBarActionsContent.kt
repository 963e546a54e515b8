package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Top bar actions slot; shows nothing. */
@Composable
internal fun RowScope.TopBarActionsContent() {}
