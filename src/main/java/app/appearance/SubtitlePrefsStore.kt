/*
 * Loads subtitle appearance from SharedPreferences into a StateFlow, reloads it whenever any key
 * in that file changes, and saves edits made through updateSettings. Each load rebuilds the whole
 * settings object from prefs.all, replaces bad or unknown values with defaults, and then
 * normalizes. An update applies a transform to the current value, publishes the result at once,
 * and writes only the keys whose stored value differs. That write also fires the registered
 * listener, which reloads the same data from prefs.
 */
package app.appearance

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import com.garretec.mobile.ui.player.subtitle.SubtitleBackgroundMode
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.abs

class SubtitlePrefsStore(private val prefs: SharedPreferences) {
    constructor(context: Context) : this(
        context.applicationContext.getSharedPreferences("subtitle_appearance_prefs", Context.MODE_PRIVATE)
    )

    private val mutableSettings = MutableStateFlow(loadSettings())
    val settings: StateFlow<SubtitleAppearanceSettings> = mutableSettings.asStateFlow()
    /**
     * Held in a field because SharedPreferences keeps its listeners by weak reference, so a
     * listener passed inline could be collected and stop firing.
     */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> onPrefsChanged(key) }

    init {
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    @Synchronized
    fun onPrefsChanged(key: String?) {
        // Ignores which key changed and reloads every field, so any change, including a null key,
        // produces a consistent snapshot.
        mutableSettings.value = loadSettings()
        Timber.d("[SubtitlePrefs] changed key=%s", key)
    }

    private fun loadSettings(): SubtitleAppearanceSettings {
        val raw = prefs.all
        fun numeric(key: String, fallback: Float): Float =
            when (val value = raw[key]) {
                null -> fallback
                is Float -> value.takeIf { abs(it) <= Float.MAX_VALUE } ?: fallback.also {
                    Timber.w("[SubtitlePrefs] invalid numeric field=%s; using default", key)
                }
                else -> fallback.also { Timber.w("[SubtitlePrefs] invalid numeric field=%s; using default", key) }
            }
        fun <T> preset(key: String, values: List<T>, rawValue: (T) -> Any, fallback: T): T {
            val stored = raw[key] ?: return fallback
            // Matching uses ==, so the stored object must have the same type that rawValue
            // returns; a Float stored where a String is expected falls back.
            return values.firstOrNull { rawValue(it) == stored }
                ?: fallback.also { Timber.w("[SubtitlePrefs] unknown preset field=%s; using default", key) }
        }
        val result = SubtitleAppearanceSettings(
            fontScale = numeric("font_scale", 1f),
            verticalOffsetPercent = numeric("vertical_offset_percent", 0f),
            textColor = preset("text_color", SubtitleTextColor.entries, SubtitleTextColor::rawValue, SubtitleTextColor.WHITE),
            outlineColor = preset("outline_color", SubtitleTextColor.entries, SubtitleTextColor::rawValue, SubtitleTextColor.BLACK),
            background = preset("background", SubtitleBackground.entries, SubtitleBackground::rawValue, SubtitleBackground.TRANSPARENT),
            shadow = preset("shadow", SubtitleBackgroundMode.entries, SubtitleBackgroundMode::rawValue, SubtitleBackgroundMode.SIMPLE),
        ).normalize()
        Timber.d(
            "[SubtitlePrefs] load source=%s %s",
            if (raw.isEmpty()) "defaults" else "stored",
            result.describe(),
        )
        return result
    }

    @Synchronized
    fun updateSettings(reason: String, transform: (SubtitleAppearanceSettings) -> SubtitleAppearanceSettings) {
        val current = mutableSettings.value
        // The comparison happens after normalize, so a transform whose normalized result equals
        // the current value writes nothing.
        val next = transform(current).normalize()
        if (next == current) {
            Timber.d("[SubtitleAppearance] unchanged reason=%s", reason)
            return
        }
        // Published before the write so collectors see the new value immediately; the listener
        // later reloads the same data from prefs.
        mutableSettings.value = next
        val editor = prefs.edit()
        val raw = prefs.all
        val values = mapOf(
            "font_scale" to next.fontScale,
            "vertical_offset_percent" to next.verticalOffsetPercent,
            "text_color" to next.textColor.rawValue,
            "outline_color" to next.outlineColor.rawValue,
            "background" to next.background.rawValue,
            "shadow" to next.shadow.rawValue,
        )
        values.forEach { (key, value) ->
            if (raw[key] == value) return@forEach
            when (value) {
                is Float -> editor.putFloat(key, value)
                is String -> editor.putString(key, value)
            }
            Timber.d("[SubtitlePrefs] write key=%s", key)
        }
        editor.apply()
        Timber.i("[SubtitleAppearance] update reason=%s %s", reason, next.describe())
    }

}
