/*
 * Formats a slider value as a seconds label: the value is rounded to the nearest whole number (2.5
 * becomes 3) and filled into the custom_ai_seconds string resource.
 */
package com.garretec.mobile.ui.settings

import android.content.res.Resources
import com.garretec.mobile.R
import kotlin.math.roundToInt

class AiSecondsFormatter(private val resources: Resources) : (Float) -> String {
    override fun invoke(value: Float): String {
        val formatArgs = value.roundToInt()
        return resources.getString(R.string.custom_ai_seconds, formatArgs)
    }
}
