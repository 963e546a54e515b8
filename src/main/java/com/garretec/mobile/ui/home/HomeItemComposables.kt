/*
 * Creates one EmptyItemContent and one RetryButtonContent when the object is first used. Each
 * getter returns that same instance on every call, so callers always pass Compose a stable lambda.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object HomeItemComposables {

    private val emptyItemsContent: @Composable LazyItemScope.(Int) -> Unit = EmptyItemContent()

    private val retryButtonContent: @Composable RowScope.() -> Unit = RetryButtonContent()

    fun getEmptyItemsContent(): @Composable LazyItemScope.(Int) -> Unit {
        return emptyItemsContent
    }

    fun getRetryButtonContent(): @Composable RowScope.() -> Unit {
        return retryButtonContent
    }
}
