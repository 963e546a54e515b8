package com.garretec.mobile.ui.mediabadge

object MediaBadgeDimens {
    val height: Float = 16f
    val cornerRadius: Float = 3f
    val spacing: Float = 8f
    val lineSpacing: Float = 6f
    val horizontalPadding: Float = 5f

    /**
     * Only this value is const, so it can be inlined and used in annotations.
     */
    const val TEXT_SIZE_DP: Float = 11f
}
