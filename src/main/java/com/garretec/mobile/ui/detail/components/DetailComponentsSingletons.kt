/*
 * Holds one composable lambda that renders ConstraintsContent(0) as the content of a
 * BoxWithConstraints. The lambda is built once, when the object initializes, and boxContent
 * returns it as a static getter.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** BoxWithConstraints 内容 lambda 的 Composable 单例。 */
object DetailComponentsSingletons {
    /**
     * Every read of boxContent returns this same instance.
     */
    @Suppress("UNCHECKED_CAST")
    private val lambda: Function3<BoxWithConstraintsScope, Composer, Int, Unit> =
        composableLambdaInstance(-86395574, false, ConstraintsContent(0))
            as Function3<BoxWithConstraintsScope, Composer, Int, Unit>

    /** Getter-only access to #lambda. */
    @JvmStatic
    val boxContent: Function3<BoxWithConstraintsScope, Composer, Int, Unit> get() = lambda
}
