package com.garretec.mobile.ui.layout

/**
 * Tablets are split by orientation, while phones have a single class.
 */
enum class DeviceClass {
    Phone,
    TabletLandscape,
    TabletPortrait,
}
