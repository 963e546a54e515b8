/*
 * Supplies the row-scoped content for the button that saves the danmaku API URL: a Text with the
 * settings_danmaku_api_url_save string.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

public fun getSaveButtonLambda(): @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.settings_danmaku_api_url_save)) }
