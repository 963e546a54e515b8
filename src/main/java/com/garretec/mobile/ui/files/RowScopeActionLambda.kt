/*
 * Provides shared row content that shows a themed text while Guangya authorization is waiting.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ThemeColorProvider

/**
 * The text comes from a string resource and uses the theme's text color, so it follows the app
 * language and theme.
 */
internal val RowScopeActionLambda: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.guangya_auth_waiting),
        color = ThemeColorProvider.textColor
    )
}
