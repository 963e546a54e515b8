/*
 * Keeps composable lambdas as singleton fields, so the same instance is reused wherever one is
 * passed as slot content. Each field only forwards its RowScope receiver or L4_2 argument to one
 * content composable.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.L4_2
import androidx.compose.runtime.Composable

internal object PlayerComposableLambdas2 {
    /**
     * Hands the slider state to SliderContentLambda, which draws the clamped progress bar.
     */
    val sliderValueLambda: @Composable (L4_2) -> Unit = @Composable { SliderContentLambda(it) }

    val rowLambdaOne: @Composable RowScope.() -> Unit = @Composable { RetryButtonLambda() }

    val rowLambdaTwo: @Composable RowScope.() -> Unit = @Composable { OpenInBrowserButtonLambda() }

    val openInBrowserLambda: @Composable RowScope.() -> Unit = @Composable { TrailerDetailTextButtonContent() }

    val retryLambda: @Composable RowScope.() -> Unit = @Composable { TrailerDetailButtonContent() }

    val sliderLambda: @Composable (L4_2) -> Unit = @Composable { SliderValueLambda(it) }
}
