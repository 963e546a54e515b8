package com.garretec.tv.data.network.baidu

/**
 * User-selectable Baidu video quality.
 *
 * Each entry carries the official M3U8_AUTO_* type string passed to the API.
 * ORIGINAL has no M3U8 type (null).
 */
enum class BaiduQuality(
    val label: String,
    /** Official M3U8_AUTO_* type string. null = original direct stream. */
    val streamType: String?
) {
    ORIGINAL("原画",  null),
    P1080   ("1080P", "M3U8_AUTO_1080"),
    P720    ("720P",  "M3U8_AUTO_720"),
    P480    ("480P",      "M3U8_AUTO_480");

    companion object {
        /** Qualities the user is allowed to see based on their account type. */
        fun allowedFor(vipType: Int): List<BaiduQuality> = when(vipType) {
            // Only vipType 2 unlocks every quality; any other value, including 0 or unknown codes,
            // gets P480 alone.
            2    -> entries.toList()                        // SVIP: full access
            else -> listOf(P480)
        }

        /**
         * Qualities tried in order when playback starts.
         *
         *   SVIP  → ORIGINAL, P1080, P480
         *   Other → P480
         */
        fun startupOrderFor(vipType: Int): List<BaiduQuality> = when (vipType) {
            // P720 is selectable for vipType 2 but is never tried at startup.
            2    -> listOf(ORIGINAL, P1080, P480)
            else -> listOf(P480)
        }

        /**
         * Default quality for the account type; matches the first entry of
         * [startupOrderFor].
         */
        fun defaultFor(vipType: Int): BaiduQuality = when (vipType) {
            2    -> ORIGINAL
            else -> P480
        }

        /**
         * Matching is by enum name, not label, ignoring case. Null, unknown or disallowed values
         * fall back: "p1080" with vipType 0 gives P480.
         */
        fun fromParameter(value: String?, vipType: Int): BaiduQuality =
            allowedFor(vipType).firstOrNull { it.name.equals(value, ignoreCase = true) }
                ?: defaultFor(vipType)
    }
}
