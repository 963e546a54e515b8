package com.garretec.mobile.domain.detail.herotrailer

// Letterbox-bar analysis for the hero trailer. The input is a row-major array of
// downscaled luma values, so detection needs no android.graphics.

/** Measured bars of one frame, as fractions of the full frame height. */
data class HeroTrailerLetterbox(val top: Float, val bottom: Float) {

    /** Per-edge minimum: trust only bars present in EVERY sample, so one
     *  dark scene can never invent bars the rest of the clip does not have. */
    fun merged(other: HeroTrailerLetterbox): HeroTrailerLetterbox = HeroTrailerLetterbox(
        top = minOf(top, other.top),
        bottom = minOf(bottom, other.bottom),
    )

    companion object {
        // A row is black when its mean is at most 24 and no pixel exceeds 56. The peak test keeps
        // a dark row with bright text from counting.
        private const val MEAN_MAX = 24f
        private const val PEAK_MAX = 56

        /** Total bars past which we refuse to reason: a trailer that is mostly
         *  black is a black scene, not a format bar. */
        private const val MAX_TOTAL_BAR = 0.6f

        /** True when row [y] is dark on average and has no bright pixel. */
        fun blackRow(luma: IntArray, width: Int, y: Int): Boolean {
            var sum = 0
            var peak = 0
            val start = y * width
            for (x in 0 until width) {
                val v = luma[start + x]
                sum += v
                if (v > peak) peak = v
            }
            return sum.toFloat() / width <= MEAN_MAX && peak <= PEAK_MAX
        }

        /**
         * Detects the top and bottom bars of a frame. Returns null for invalid
         * input, an all-black frame, or when the bars are implausibly large.
         */
        fun detect(luma: IntArray, width: Int, height: Int): HeroTrailerLetterbox? {
            // Requiring at least width * height values keeps blackRow within the array.
            if (width <= 0 || height < 8 || luma.size < width * height) return null
            var top = 0
            while (top < height && blackRow(luma, width, top)) top++
            if (top == height) return null // all-black frame: a scene, not a bar set
            var bottom = 0
            // The scan stops at the rows already counted as top bar, so the two bars never
            // overlap.
            while (bottom < height - top && blackRow(luma, width, height - 1 - bottom)) bottom++
            val result = HeroTrailerLetterbox(top / height.toFloat(), bottom / height.toFloat())
            if (result.top + result.bottom >= MAX_TOTAL_BAR) return null
            return result
        }

        /**
         * Estimates symmetric bars from the black rows at the top of a sample.
         * The sample spans [sampleHeight] units; [frameTop] and [frameHeight]
         * place the frame within those units. Returns null for invalid input,
         * an all-black sample, or implausibly large bars.
         */
        fun fromSample(
            luma: IntArray,
            width: Int,
            height: Int,
            sampleHeight: Float,
            frameTop: Float,
            frameHeight: Float,
        ): HeroTrailerLetterbox? {
            if (width <= 0 || height < 8 || luma.size < width * height) return null
            if (frameHeight <= 0f) return null
            var top = 0
            while (top < height && blackRow(luma, width, top)) top++
            if (top == height) return null
            // With 30 black rows of 100, sampleHeight 200, frameTop 20 and frameHeight 400, the
            // bar is (0.3 * 200 - 20) / 400 = 0.1. The bottom bar is assumed to be the same.
            val bar = ((top.toFloat() / height * sampleHeight - frameTop) / frameHeight).coerceAtLeast(0f)
            val result = HeroTrailerLetterbox(bar, bar)
            // Both bars are equal, so the total is twice bar and is checked against the same limit
            // as detect.
            if (bar * 2 >= MAX_TOTAL_BAR) return null
            return result
        }
    }
}
