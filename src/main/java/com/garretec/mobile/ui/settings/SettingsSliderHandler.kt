/*
 * Stores a slider value in the view model as a whole-number timeout string, so 29.6 becomes "30".
 * It also clears the view model's status.
 */
package com.garretec.mobile.ui.settings

import kotlin.math.roundToInt

class SettingsSliderHandler(private val viewModel: CustomAiViewModel) : (Float) -> Unit {
    override fun invoke(value: Float) {
        val timeoutStr = value.roundToInt().toString()
        viewModel.timeout = timeoutStr
        viewModel.status = null
    }
}
