/*
 * Renders the skip-version label from a string resource, with color and size built by helpers that
 * are given 0.46 and 13.
 */
package com.garretec.mobile.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import j1.u_2

import resources.StringResources

import v0.i0_2

@Composable
fun RowScope.SkipVersionButtonLabel() {
    Text(
        text = stringResource(StringResources.update_skip_version),
        color = i0_2.c(0.46f, i0_2.d),
        fontSize = u_2.c(13),
    )
}
