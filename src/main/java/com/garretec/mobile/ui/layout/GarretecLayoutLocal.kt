package com.garretec.mobile.ui.layout

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Holds the one shared layout spec that every helper in this package reads before computing
 * widths.
 */
object GarretecLayoutLocal {

    // The holder is created once, when the class loads, and the same instance is returned on
    // every call.
    val localGarretecLayout: ProvidableCompositionLocal<GarretecLayoutSpec> =
        staticCompositionLocalOf { GarretecLayoutSpec.Phone }
}
