/*
 * Holds the retry button content as one shared composable lambda instance.
 */
package com.garretec.mobile.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object RetryButtonComposables {
    val RetryButtonLambda: (@Composable RowScope.() -> Unit) = {
        RetryButtonLabel()
    }
}
