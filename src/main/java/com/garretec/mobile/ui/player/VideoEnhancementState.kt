/*
 * Holds enhancement settings; the effect applies only when enabled and neither picture-in-picture
 * nor thermal limits have disabled it.
 */
package com.garretec.mobile.ui.player

/**
 * 视频画质增强统一状态。
 */
data class VideoEnhancementState(
    /** 是否启用 */
    val isEnabled: Boolean = false,
    /** 是否因 PiP 被禁用 */
    val isPipDisabled: Boolean = false,
    /** 是否因温控被禁用 */
    val isThermalDisabled: Boolean = false,
    /** 强度 */
    val strength: Float = 0.5f,
) {
    val isEffective: Boolean get() = isEnabled && !isPipDisabled && !isThermalDisabled
}
