/*
 * Back-arrow icon. The AutoMirrored variant points the other way in right-to-left layouts, and the
 * string resource is the description that screen readers announce.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.accentColor

/**
 * Composable content drawing the back arrow, labelled with the localized back string and tinted
 * with the palette's primary color.
 */
@Composable
internal fun AllMediaBackIconContent() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(StringResources.back), tint = ColorsAccessor.accentColor)
}
