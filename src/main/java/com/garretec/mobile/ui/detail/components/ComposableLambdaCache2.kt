/*
 * Defines two shared composable lambdas for button content inside a row scope; neither emits any
 * content.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val CloseButtonContent: @Composable RowScope.() -> Unit = {
}

internal val OpenReviewButtonContent: @Composable RowScope.() -> Unit = {
}
