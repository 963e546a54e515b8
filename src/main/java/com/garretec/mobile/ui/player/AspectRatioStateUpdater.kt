package com.garretec.mobile.ui.player

import coil3.compose.AsyncImagePainter

/**
 * Keeps aspectRatio in step with the image size reported by Coil.
 */
internal class AspectRatioStateUpdater(private val aspectRatio: androidx.compose.runtime.MutableState<Float>) : (AsyncImagePainter.State.d_2) -> Unit {
    override fun invoke(event: AsyncImagePainter.State.d_2) {
        val size = event.a.e()
        // Width and height are packed as float bits in one long
        val w = Float.fromBits((size shr 32).toInt())
        // The low 32 bits hold the height.
        val h = Float.fromBits((size and 0xFFFFFFFFL).toInt())
        // A zero or negative side keeps the old ratio; 1920 by 1080 gives about 1.78.
        if (w > 0f && h > 0f) aspectRatio.value = w / h
    }
}
