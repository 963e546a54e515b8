package com.garretec.mobile.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * Tablets are split by orientation, while phones have a single class.
 */
enum class DeviceClass {
    Phone,
    TabletLandscape,
    TabletPortrait,
}

/**
 * The class of the current window: a phone unless the layout spec counts the window width as a pad
 * window, then a tablet by orientation (landscape when wider than tall).
 */
@Composable
fun rememberDeviceClass(): DeviceClass {
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp.dp
    val height = configuration.screenHeightDp.dp
    return remember(spec, width, height) {
        when {
            !spec.isPadWindow(width) -> DeviceClass.Phone
            width > height -> DeviceClass.TabletLandscape
            else -> DeviceClass.TabletPortrait
        }
    }
}
