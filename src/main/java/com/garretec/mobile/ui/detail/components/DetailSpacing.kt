/*
 * Spacing sizes are kept as plain Float numbers, not as Dp values.
 */
package com.garretec.mobile.ui.detail.components

/** 详情页间距常量 */
object DetailSpacing {
    val Section = 26F
    val Subsection = 16F
    val TitleContent = 8F
    val ControlContent = 12F
}
