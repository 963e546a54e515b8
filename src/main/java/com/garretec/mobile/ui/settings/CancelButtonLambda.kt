/*
 * Supplies the row-scoped content for a cancel button: a Text showing the localized btn_cancel
 * string resource.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

public fun getCancelButtonLambda(): @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.btn_cancel)) }
