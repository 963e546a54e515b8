/*
 * Collects the detail screen's button, title, prompt and dialog content as composable lambda
 * values, so callers can pass them straight into slots.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Composable content blocks shared by the detail screen. */
object DetailLambdas {

    /**
     * The row-scoped entries call each object's RowScope extension Content through `with`, so they
     * fit button and row slots. The remaining entries take no receiver.
     */
    val gotItLambda: @Composable RowScope.() -> Unit = { with(GotItButton) { Content() } }
    val cancelLambda: @Composable RowScope.() -> Unit = { with(CancelButton) { Content() } }
    val backButtonLambda: @Composable () -> Unit = { Text(text = "Back") }
    val promptTitleLambda: @Composable () -> Unit = { PromptTitleComposable.Content() }
    val favoriteHintLambda: @Composable RowScope.() -> Unit = { with(FavoriteHintComposable) { Content() } }
    val loginPromptLambda: @Composable () -> Unit = { LoginPromptComposable.Content() }
    val dialogTextLambda: @Composable () -> Unit = { DialogTextComposable.Content() }
    val retryButtonLambda: @Composable RowScope.() -> Unit = { with(RetryButtonContent) { Content() } }
}
