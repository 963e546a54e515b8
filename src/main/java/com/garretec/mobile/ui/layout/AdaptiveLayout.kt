/*
 * Measures the activity window, turns the result into a GarretecLayoutSpec in dp, and publishes it
 * through GarretecLayoutLocal.localGarretecLayout so nested content can read it. The spec is
 * rebuilt only when the configuration's screen width, height or orientation changes. Each distinct
 * spec is logged once.
 */
package com.garretec.mobile.ui.layout

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.window.layout.WindowMetricsCalculator

private const val TAG = "[AdaptiveLayout]"

@Composable
fun AdaptiveLayout(
    activity: AppCompatActivity,
    content: @Composable () -> Unit,
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // computeSpec reads the activity directly; these three configuration values only decide when
    // it runs again.
    val spec = remember(
        configuration.screenWidthDp,
        configuration.screenHeightDp,
        configuration.orientation,
    ) {
        computeSpec(activity)
    }

    // The effect is keyed on the data-class value, so a rebuilt spec equal to the previous one
    // does not log again.
    LaunchedEffect(spec) {
        logWindowState(spec, configuration, context)
    }

    CompositionLocalProvider(
        GarretecLayoutLocal.localGarretecLayout provides spec,
        content = content,
    )
}

fun computeSpec(activity: AppCompatActivity): GarretecLayoutSpec {
    val calculator = WindowMetricsCalculator.getOrCreate()
    val displayDensity = activity.resources.displayMetrics.density

    val current = calculator.computeCurrentWindowMetrics(activity)
    // The smallest width comes from the maximum window bounds, not from the current window.
    val maximum = calculator.computeMaximumWindowMetrics(activity)
    // Pixels are divided by density as floats, so maximum bounds of 2560 by 1600 px at density 2
    // give 800 dp.
    val smallestDp = minOf(maximum.bounds.width(), maximum.bounds.height()) / displayDensity

    // Always enabled here; the disabled variant is GarretecLayoutSpec.Phone.
    return GarretecLayoutSpec(
        enabled = true,
        windowWidth = (current.bounds.width() / displayDensity).dp,
        windowHeight = (current.bounds.height() / displayDensity).dp,
        smallestWidth = smallestDp.dp,
    )
}
