/*
 * Keeps Compose content lambdas as properties of a singleton object, so each is created once and
 * the same instance is passed on every recomposition. The RowScope receivers let those lambdas go
 * straight into button content rows, while the others fit plain or SnackbarData slots.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable lambdas shared by the player screen, created once.
 */
object PlayerComposableLambdas {
    /**
     * Same "back" label as backButtonLambda but with no RowScope receiver, so it fits slots typed
     * as a plain composable lambda.
     */
    val dialogLambda: @Composable () -> Unit = { Text("返回") }
    val backButtonLambda: @Composable RowScope.() -> Unit = { Text("返回") }
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { data -> Snackbar(data) }
    val acknowledgeLambda: @Composable RowScope.() -> Unit = { Text("我已知晓") }
    /**
     * Refresh icon, a 4 dp gap, then the retry label, laid out in order by the caller's Row.
     */
    val retryButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text("重试")
    }
}
