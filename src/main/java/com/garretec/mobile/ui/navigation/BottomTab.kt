package com.garretec.mobile.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/** Định nghĩa các tab trong bottom navigation */
data class BottomTab(
    val route: String,
    val iconVector: ImageVector?,
    val iconDrawable: Int?,
    val labelRes: Int
)
