/*
 * Renders the update-later label from a string resource. Unlike the skip-version label, it passes
 * 0.82 and 16 to the same helpers and also sets a font weight.
 */
package com.garretec.mobile.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.i_2

import j1.u_2

import resources.StringResources

import v0.i0_2

@Composable
fun RowScope.UpdateLaterButtonLabel() {
    Text(
        text = stringResource(StringResources.update_later),
        color = i0_2.c(0.82f, i0_2.d),
        fontSize = u_2.c(16),
        fontWeight = i_2.h,
    )
}
