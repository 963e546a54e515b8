/*
 * Builds four composable lambdas once, when the object is first used, and returns them through
 * getters. Callers get the same instances every time instead of new lambdas on each recomposition.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.di.DatabaseAndCopyIconFactory
import com.garretec.mobile.di.DiMultiLambda

/** 详情组件复用的 composable lambda */
object DetailComposableLambdas {
    private val primaryLambda: @Composable () -> Unit = { DiMultiLambda(1)() }

    private val backButtonLambda: @Composable RowScope.() -> Unit =
        { RowButtonLabelContent(0)(this) }

    /**
     * Selector 0 sends ButtonLabelContent2 to its LazyItemScope branch, which matches this
     * lambda's receiver, so the cast inside succeeds.
     */
    private val loadingItemLambda: @Composable LazyItemScope.() -> Unit =
        { ButtonLabelContent2(0)(this) }

    private val secondaryLambda: @Composable () -> Unit = { DatabaseAndCopyIconFactory(1)() }

    fun getPrimaryLambdaValue() = primaryLambda
    fun getBackButtonLambdaValue() = backButtonLambda
    fun getLoadingItemLambdaValue() = loadingItemLambda
    fun getSecondaryLambdaValue() = secondaryLambda
}
