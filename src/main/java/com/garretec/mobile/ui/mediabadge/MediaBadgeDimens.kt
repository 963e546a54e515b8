/*
 * Size constants for media badges and the rows that hold them.
 */
package com.garretec.mobile.ui.mediabadge

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object MediaBadgeDimens {
    val height: Dp = 16.dp
    val cornerRadius: Dp = 3.dp
    val spacing: Dp = 8.dp
    val lineSpacing: Dp = 6.dp
    val horizontalPadding: Dp = 5.dp

    /**
     * A plain float in a const val, unlike the Dp values above.
     */
    const val TEXT_SIZE_DP: Float = 11f
}
