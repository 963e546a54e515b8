/*
 * Holds two prebuilt composable lambdas as object fields, one plain and one run inside
 * AnimatedVisibilityScope, ready to pass as content slots.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object AuthComposables {
    val ButtonContentLambda: @Composable () -> Unit = {
        DiscoverSpacer()
    }
    val AnimatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        CodecDescriptor()
    }

}
