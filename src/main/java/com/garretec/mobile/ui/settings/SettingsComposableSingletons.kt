/*
 * Holds two composable lambda instances, each created once with a fixed key and a content object
 * built with argument 1, so every caller reuses the same instance.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garretec.mobile.di.ScanCoordinatorDefinition
import app.lambdas.SettingsGeneralContent

/**
 * Stable lambda holder class.
 */
object SettingsComposableSingletons {
    val spinnerContent: ComposableLambda = composableLambdaInstance(-287890210, false, ScanCoordinatorDefinition(1))
    val dialogContent: ComposableLambda = composableLambdaInstance(-53461313, false, SettingsGeneralContent(1))
}
