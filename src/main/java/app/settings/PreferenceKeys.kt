/*
 * Opens the shared preferences file under the name Android uses for an app's default preferences
 * and adds typed setters for three boolean switches. A companion function builds each key afresh
 * with true as its default, so all three switches read as on until they are turned off.
 */
package app.settings

import android.content.Context
import app.preferences.Preference
import app.preferences.SharedPreferencesStore

/**
 * The app's simple switches, kept in the default preferences file: the home dynamic background,
 * auto-play of the next episode and the detail page's hero trailer.
 */
class PreferenceKeys(context: Context) : SharedPreferencesStore(
    context.applicationContext.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
) {
    fun setHomeDynamicBackground(enabled: Boolean) = setPreference(dynamicBackgroundKey(), enabled)

    fun setAutoPlayNext(enabled: Boolean) = setPreference(autoPlayNextKey(), enabled)

    fun setDetailHeroTrailer(enabled: Boolean) = setPreference(heroTrailerKey(), enabled)

    companion object {
        // JvmStatic lets Java code call the key functions as static methods.
        @JvmStatic
        fun dynamicBackgroundKey(): Preference<Boolean> = Preference("home_dynamic_background", true, Boolean::class)

        @JvmStatic
        fun autoPlayNextKey(): Preference<Boolean> = Preference("auto_play_next", true, Boolean::class)

        @JvmStatic
        fun heroTrailerKey(): Preference<Boolean> = Preference("detail_hero_trailer", true, Boolean::class)
    }
}
