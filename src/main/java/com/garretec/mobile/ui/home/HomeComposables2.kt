/*
 * Holds two composable lambdas, one for lazy-list items and one for row content. Each is built
 * once in this singleton, so every caller of the getters receives the same instance.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared composable lambdas of the home screen.
 */
object HomeComposables2 {

    /**
     * The cast is unchecked: the Composer and the trailing Int are the composition parameters a
     * composable function type carries at runtime, after the item scope and its Int argument.
     */
    @Suppress("UNCHECKED_CAST")
    private val itemContent: Function4<LazyItemScope, Int, Composer, Int, Unit> =
        composableLambdaInstance(1128351801, false, ItemContentLambda())
            as Function4<LazyItemScope, Int, Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    private val rowContent: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1465950346, false, RowContentLambda())
            as Function3<RowScope, Composer, Int, Unit>

    fun getItemContent(): Function4<LazyItemScope, Int, Composer, Int, Unit> = itemContent

    fun getRowContent(): Function3<RowScope, Composer, Int, Unit> = rowContent
}
