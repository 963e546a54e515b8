/*
 * Keeps one shared composable lambda for each update prompt text button, so callers pass the same
 * instance on every composition.
 */
package com.garretec.mobile.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object TextButtonLambdas {
    val UpdateLaterLambda: (@Composable RowScope.() -> Unit) = {
        UpdateLaterButtonLabel()
    }
    val SkipVersionLambda: (@Composable RowScope.() -> Unit) = {
        SkipVersionButtonLabel()
    }
}
