package com.garretec.mobile.domain.detail.herotrailer

/**
 * Size and vertical offset of the trailer frame in parent coordinates.
 *
 * Without measured bars the cover height gets a fixed overscan. With bars the
 * frame is scaled so the picture between them covers the hero (capped at twice
 * the cover height) and shifted so the bars fall outside the hero.
 */
data class HeroTrailerFraming(
    val frameHeight: Float,
    val offsetY: Float,
) {
    companion object {
        /** Fixed scale applied to the cover height when no bars were measured. */
        private const val HORIZONTAL_OVERSCAN: Float = 1.18f

        fun make(
            bars: HeroTrailerLetterbox?,
            width: Float,
            height: Float,
        ): HeroTrailerFraming {
            // Cover height is at least the 16:9 height for the width: a width of 1080 gives 607.5,
            // so a 600-high hero uses 607.5.
            val widthCoverHeight = width * 9f / 16f
            val coverHeight = maxOf(height, widthCoverHeight)
            // Bars totalling under 3% of the frame are treated as absent.
            if (bars == null || bars.top + bars.bottom < 0.03f) {
                return HeroTrailerFraming(frameHeight = coverHeight * HORIZONTAL_OVERSCAN, offsetY = 0f)
            }

            // The 0.02 margin pushes bar edges outside the hero. The 0.2 floor keeps height /
            // activeHeight at or below five times the height.
            val activeHeight = (1f - bars.top - bars.bottom - 0.02f).coerceAtLeast(0.2f)
            val extraVerticalScale = 1.02f
            var scaledHeight = maxOf(coverHeight, height / activeHeight) * extraVerticalScale
            scaledHeight = minOf(scaledHeight, coverHeight * 2f)

            val contentHeight = scaledHeight * activeHeight
            // A picture taller than the hero is centered over it.
            val contentTop = if (contentHeight >= height) {
                -(contentHeight - height) / 2f
            } else {
                0f
            }
            // With bars of 0.12 and 0.12 on a 1080×600 hero, the frame is 827.0 high, the frame
            // top is -105.2 and offsetY is 8.3.
            val frameTop = contentTop - bars.top * scaledHeight
            val imageCenter = frameTop + scaledHeight / 2f
            val stageCenter = height / 2f
            return HeroTrailerFraming(frameHeight = scaledHeight, offsetY = imageCenter - stageCenter)
        }
    }
}
