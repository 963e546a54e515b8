/*
 * Exposes the back-label composable as a reusable fallback content block.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.runtime.Composable

object DetailFallbackLambdas {
    val fallbackLambda: @Composable () -> Unit = BackLabelComposable
}
