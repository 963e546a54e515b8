package com.garretec.mobile.ui.player.components

/**
 * Thin handler wrapper for embedded subtitle selection.
 */
internal class EmbeddedSubtitleSelector(
    private val onEmbeddedSubtitleSelected: (Int, Int) -> Unit
) : (Int, Int) -> Unit {
    /**
     * Forwards both arguments unchanged and in the same order.
     */
    override fun invoke(index: Int, trackId: Int) {
        onEmbeddedSubtitleSelected(index, trackId)
    }
}
