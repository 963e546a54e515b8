/*
 * Describes one selectable video quality by its resolution, bitrate and codec data. Its label and
 * description use supplied text when there is some, and otherwise build it from the numbers.
 * Selection changes make a new copy. For example, 1920x1080 at 5,000,000 with no codecs and MIME
 * "video/avc" gives "1920x1080 · 5 Mbps · AVC".
 */
package episode

import formatting.VideoSizeFormatter

/**
 * Represents a single video quality option
 */
data class VideoQualityInfo(
    val index: Int,
    val id: String,
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val codecs: String?,
    val mimeType: String?,
    val isSelected: Boolean = false,
    private val qualityLabel: String? = null,
    private val qualityDescription: String? = null
) {
    /**
     * Quality label; falls back to one derived from the resolution
     */
    val displayQualityLabel: String
        get() = qualityLabel ?: VideoSizeFormatter.format(width, height)

    /**
     * Human-readable description including resolution and bitrate
     */
    val description: String
        get() = buildString {
            // A supplied description replaces all of the generated text, codec included.
            if (qualityDescription != null) {
                append(qualityDescription)
            } else {
                // The resolution is shown only when both dimensions are positive.
                if (width > 0 && height > 0) {
                    append("${width}x${height}")
                }
                if (bitrate > 0) {
                    // The separator is added only when some text comes before it.
                    if (isNotEmpty()) append(" · ")
                    // Decimal megabits, so 2,500,000 prints "2.5 Mbps" and 3,000,000 prints "3
                    // Mbps".
                    val bitrateMbps = bitrate / 1_000_000f
                    // Below one megabit, integer division by 1000 drops the remainder, so 800,500
                    // prints "800 Kbps".
                    val bitrateStr = if (bitrateMbps >= 1) {
                        // Whole megabit values are shown without a fraction
                        if (bitrateMbps % 1f == 0f) {
                            "${bitrateMbps.toInt()} Mbps"
                        } else {
                            "%.1f Mbps".format(bitrateMbps)
                        }
                    } else {
                        "${bitrate / 1000} Kbps"
                    }
                    append(bitrateStr)
                }
                (codecs?.takeIf { it.isNotBlank() } ?: mimeType?.substringAfter("/")?.takeIf { it.isNotBlank() })?.let { codec ->
                    if (isNotEmpty()) append(" · ")
                    // The codecs value is used when it is not blank; otherwise the MIME subtype is
                    // used.
                    append(codec.uppercase())
                }
            }
        }

    /**
     * Create a copy with updated selection state
     */
    fun withSelected(selected: Boolean): VideoQualityInfo = copy(isSelected = selected)
}
