/*
 * Keeps one placeholder item lambda, created once, and returns that same instance so list builders
 * can reuse it for every index.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 占位项 lambda */
object PlaceholderLambdaHolder {
    private val placeholderItemLambda: @Composable LazyItemScope.(Int) -> Unit =
        { index -> PlaceholderItemContent()(this, index) }

    fun getPlaceholderItemLambdaValue() = placeholderItemLambda
}
