/*
 * Persists the media badge style and rating region in private SharedPreferences and publishes them
 * through a StateFlow seeded from storage at construction. Each setter skips unchanged values,
 * writes its key and then replaces the flow value.
 */
package app.appearance

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import com.garretec.mobile.domain.mediabadge.MediaBadgePreferences
import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MediaBadgeSettingsStore(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _settings = MutableStateFlow(
        MediaBadgeSettings(
            style = MediaBadgeStyle.fromRaw(prefs.getString("mediaBadge.style", null)),
            ratingRegion = MediaBadgePreferences.normalizedRegion(prefs.getString("mediaBadge.ratingRegion", null)),
        ),
    )

    val settings: StateFlow<MediaBadgeSettings> = _settings.asStateFlow()

    fun setRatingRegion(region: String) {
        val normalized = MediaBadgePreferences.normalizedRegion(region)
        val old = _settings.value.ratingRegion
        // The comparison happens after normalization, so two inputs that normalize to the same
        // region cause no write and no log.
        if (old == normalized) return
        prefs.edit().putString("mediaBadge.ratingRegion", normalized).apply()
        _settings.value = _settings.value.copy(ratingRegion = normalized)
        Timber.i("[MediaBadgeSettings] ratingRegion %s -> %s", old, normalized)
    }

    fun setStyle(style: MediaBadgeStyle) {
        val old = _settings.value.style
        if (old == style) return
        // Stored as rawValue and read back through MediaBadgeStyle.fromRaw.
        prefs.edit().putString("mediaBadge.style", style.rawValue).apply()
        _settings.value = _settings.value.copy(style = style)
        Timber.i("[MediaBadgeSettings] style %s -> %s", old.rawValue, style.rawValue)
    }

    companion object {
        private const val PREFS_NAME = "media_badge_prefs"
    }
}
