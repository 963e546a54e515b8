/*
 * Holds the navigation bar's layout sizes as plain float constants.
 */
package com.garretec.mobile.ui.navigation

object NavBarDimens {
    val Height = 62f
    val SideMargin = 20f
    val MaxWidth = 420f
    val BottomGap = 6f
    val InnerPadding = 5f
}
