/*
 * format picks the first band the size reaches. Width is tested as well, so wide video with few
 * lines keeps its class.
 */
package formatting

/** The quality label of a video size: 4K, 1440P, 1080P, 720P, 480P, else "width x height". */
object VideoSizeFormatter {
    fun format(width: Int, height: Int): String {
        // Portrait video is labelled by its shorter side too.
        val lines = minOf(width, height).takeIf { it > 0 } ?: height
        return when {
            width >= 3800 || lines >= 2160 -> "4K"
            lines >= 1440 -> "1440P"
            lines >= 1080 || width >= 1920 -> "1080P"
            lines >= 720 || width >= 1280 -> "720P"
            lines >= 480 -> "480P"
            else -> "${width}x$height"
        }
    }
}
