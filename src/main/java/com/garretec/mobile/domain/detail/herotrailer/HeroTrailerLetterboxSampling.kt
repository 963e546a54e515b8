package com.garretec.mobile.domain.detail.herotrailer

/**
 * Collects letterbox samples, keeping the per-edge minimum, until enough have
 * been measured or the attempts run out.
 */
class HeroTrailerLetterboxSampling(
    private val needed: Int = 3,
    private val attempts: Int = 6,
) {
    var result: HeroTrailerLetterbox? = null
        private set
    var tries: Int = 0
        private set
    private var measured: Int = 0

    /**
     * Records one sample; returns true when measurement should stop. A sample
     * that is only an upper bound settles the result as no bars at once.
     */
    fun offer(sample: HeroTrailerLetterbox?, upperBoundOnly: Boolean): Boolean {
        tries += 1
        // An upper-bound sample ends sampling at once with zero bars, discarding anything merged
        // so far.
        if (sample != null && upperBoundOnly) {
            result = HeroTrailerLetterbox(0f, 0f)
            return true
        }
        if (sample != null) {
            result = result?.merged(sample) ?: sample
            measured += 1
        }
        // A null sample uses up an attempt but adds no measurement, so offer asks to stop after at
        // most attempts calls.
        return measured >= needed || tries >= attempts
    }
}
