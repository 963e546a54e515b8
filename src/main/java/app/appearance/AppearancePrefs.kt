/*
 * Keeps the theme mode and membership card style in a private SharedPreferences file and exposes
 * both as one StateFlow. The flow is seeded once from storage at construction. After that, each
 * setter writes its key and then replaces the flow value, so observers see changes only through
 * these setters.
 */
package app.appearance

import timber.log.Timber
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AppearancePrefs(context: Context) {
    /**
     * Must stay declared above _settings, because property initializers run in order and the read
     * helpers called there use prefs.
     */
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _settings = MutableStateFlow(
        AppearanceSettings(
            themeMode = readThemeMode(),
            membershipCardStyle = readMembershipCardStyle()
        )
    )
    val settings: StateFlow<AppearanceSettings> = _settings.asStateFlow()

    private fun readThemeMode(): ThemeMode {
        // Values are stored as enum names. An absent key or an unrecognized name, for example
        // "BLUE", yields the default DARK.
        val raw = prefs.getString(KEY_THEME_MODE, null)
            ?: return AppearanceSettings.defaultThemeMode
        return ThemeMode.entries.firstOrNull { it.name == raw }
            ?: AppearanceSettings.defaultThemeMode
    }

    private fun readMembershipCardStyle(): MembershipCardStyle {
        val raw = prefs.getString(KEY_MEMBERSHIP_CARD_STYLE, null)
            ?: return MembershipCardStyle.CLASSIC
        return MembershipCardStyle.entries.firstOrNull { it.name == raw }
            ?: MembershipCardStyle.CLASSIC
    }

    fun setThemeMode(mode: ThemeMode) {
        // Equal values return early, so repeated calls neither write nor emit.
        if (_settings.value.themeMode == mode) return
        prefs.edit().putString(KEY_THEME_MODE, mode.name).apply()
        _settings.value = _settings.value.copy(themeMode = mode)
        Timber.i("[Appearance] themeMode saved mode=%s", mode)
    }

    fun setMembershipCardStyle(style: MembershipCardStyle) {
        if (_settings.value.membershipCardStyle == style) return
        prefs.edit().putString(KEY_MEMBERSHIP_CARD_STYLE, style.name).apply()
        _settings.value = _settings.value.copy(membershipCardStyle = style)
        Timber.i("[Appearance] membershipCardStyle saved style=%s", style)
    }

    companion object {
        private const val PREFS_NAME = "appearance_prefs"
        private const val KEY_THEME_MODE = "theme_mode"
        private const val KEY_MEMBERSHIP_CARD_STYLE = "membership_card_style"
    }
}
