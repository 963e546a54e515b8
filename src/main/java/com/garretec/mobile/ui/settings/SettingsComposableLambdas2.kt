/*
 * Keeps a set of composable lambdas as single instances, each wrapping one settings composable
 * call. Each lambda is created once when the object is initialized, so every call of its getter
 * returns the same instance and callers get a stable reference to pass as content. The lambdas
 * come in two shapes: with a RowScope receiver for row and button content slots, and with no
 * receiver. PlainIconLabel is wrapped in both shapes.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SettingsComposableLambdas2 {
    /**
     * This one wraps PlainIconLabel with a RowScope receiver; the next wraps it with no receiver.
     */
    private val lambda1884946301: @Composable RowScope.() -> Unit = { PlainIconLabel() }
    private val lambda1709233750: @Composable () -> Unit = { PlainIconLabel() }
    private val lambda1043482152: @Composable RowScope.() -> Unit = { RowLabelRetry() }
    private val lambda850851734: @Composable RowScope.() -> Unit = { RowTrailing() }
    private val lambda1797035377: @Composable () -> Unit = { PlainSubtitle() }
    private val lambda1550764976: @Composable () -> Unit = { RowSpacer() }
    private val lambda1295349882: @Composable RowScope.() -> Unit = { RowLeading() }
    private val lambda2017867471: @Composable RowScope.() -> Unit = { RowCheck() }
    /**
     * RetryButtonContent is an extension on RowScope, so only the receiver shape can call it.
     */
    private val lambda1801751494: @Composable RowScope.() -> Unit = { RetryButtonContent() }
    @JvmStatic
    @JvmName("\$lambda-1884946301")
    fun `getLambda-1884946301`(): @Composable RowScope.() -> Unit = lambda1884946301
    @JvmStatic
    @JvmName("\$lambda-1709233750")
    fun `getLambda-1709233750`(): @Composable () -> Unit = lambda1709233750
    @JvmStatic
    @JvmName("\$lambda-1043482152")
    fun `getLambda-1043482152`(): @Composable RowScope.() -> Unit = lambda1043482152
    @JvmStatic
    @JvmName("\$lambda-850851734")
    fun `getLambda-850851734`(): @Composable RowScope.() -> Unit = lambda850851734
    @JvmStatic
    @JvmName("\$lambda-1797035377")
    fun `getLambda-1797035377`(): @Composable () -> Unit = lambda1797035377
    @JvmStatic
    @JvmName("\$lambda-1550764976")
    fun `getLambda-1550764976`(): @Composable () -> Unit = lambda1550764976
    @JvmStatic
    @JvmName("\$lambda-1295349882")
    fun `getLambda-1295349882`(): @Composable RowScope.() -> Unit = lambda1295349882
    @JvmStatic
    @JvmName("\$lambda-2017867471")
    fun `getLambda-2017867471`(): @Composable RowScope.() -> Unit = lambda2017867471
    @JvmStatic
    @JvmName("\$lambda-1801751494")
    fun `getLambda-1801751494`(): @Composable RowScope.() -> Unit = lambda1801751494
}
