package ratings

import androidx.compose.ui.graphics.Color
import app.resources.DrawableRes2
import com.garretec.mobile.ui.detail.models.LoadState

/**
 * Configuration mapping for rating metrics.
 */
internal object RatingConfigs {

    data class RatingConfig(
        val label: String,
        val iconResId: Int,
        val textColor: Color,
        val suffix: String = ""
    )

    /**
     * Formats a rating value: with a "%" suffix as a whole number followed by the suffix,
     * otherwise with one decimal place and no suffix.
     */
    @JvmStatic
    fun formatValue(suffix: String, value: Float): String {
        /**
         * Percent values truncate, so 87.9 gives "87%"; others round to one decimal in the default
         * locale, so 3.46 gives "3.5".
         */
        return when (suffix) {
            "%" -> "${value.toInt()}$suffix"
            else -> "${"%.1f".format(value)}"
        }
    }

    /**
     * Maps a rating load state to its RatingConfig; anything but a loaded score below 60 counts as fresh.
     */
    @JvmStatic
    fun toRatingConfig(ratingState: LoadState): RatingConfig {
        // A score of exactly 60 is fresh and 59.9 is rotten; states other than Loaded, and a null
        // value, also count as fresh.
        val isFresh = (ratingState as? LoadState.Loaded)?.value?.let { it >= 60f } ?: true
        return RatingConfig(
            label = "Rotten Tomatoes",
            iconResId = if (isFresh) DrawableRes2.ic_rt_fresh else DrawableRes2.ic_rt_rotten,
            textColor = Color.White,
            suffix = "%"
        )
    }
}
