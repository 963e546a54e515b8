/*
 * Keeps one composable lambda that wraps BackButtonContent in a single object, so every caller
 * shares that instance.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.lambdas.BackButtonContent

/**
 * Stable lambda holder class.
 */
object SettingsComposableSingletons2 {
    val settingsLambda: ComposableLambda = composableLambdaInstance(44213080, false, BackButtonContent(1))
}
