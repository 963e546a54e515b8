/*
 * Two composable lambdas that each render SettingsPreview with tvMode set to true; their bodies
 * are identical.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.Composable

internal object SettingsPreviewLambdas {

    val firstLambda: @Composable () -> Unit = @Composable {
        SettingsPreview(
            tvMode = true,
        )
    }

    val secondLambda: @Composable () -> Unit = @Composable {
        SettingsPreview(
            tvMode = true,
        )
    }
}
