package com.garretec.mobile.ui.player.components

/**
 * Áp tốc độ đã chọn rồi đóng dialog.
 */
internal class SpeedSelectAction(
    private val onSpeedSelected: (Float) -> Unit,
    private val speed: Float,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    /**
     * The speed is applied first, then the dialog is dismissed.
     */
    override fun invoke() {
        onSpeedSelected(speed)
        onDismiss()
    }
}
