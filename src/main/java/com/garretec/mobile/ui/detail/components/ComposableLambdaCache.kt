/*
 * Builds two composable lambda instances once, when the object initializes, so every reader shares
 * the same instances instead of creating new ones per composition.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garretec.mobile.di.OmdbServiceModule

@Suppress("UNCHECKED_CAST")
object ComposableLambdaCache {
    /**
     * Wraps OmdbServiceModule(1) and casts it to Function2 over Composer and Int; the cast is
     * unchecked.
     */
    val cachedContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1686559442,
        false,
        OmdbServiceModule(1)
    ) as Function2<Composer, Int, Unit>
    /**
     * Same pattern for DetailLambdaSwitch(0), typed with an AnimatedVisibilityScope receiver.
     */
    val cachedAnimatedContent: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(
            623672070,
            false,
            DetailLambdaSwitch(0)
        ) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
}
