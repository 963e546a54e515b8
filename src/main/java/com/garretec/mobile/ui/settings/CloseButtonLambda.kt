/*
 * Supplies the row-scoped content for a close button: a Text showing the localized
 * diagnostic_log_close string.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringIds

public fun getCloseButtonLambda(): @Composable RowScope.() -> Unit = { Text(text = stringResource(StringIds.diagnostic_log_close)) }
