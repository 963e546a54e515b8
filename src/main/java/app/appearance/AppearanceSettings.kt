/*
 * Immutable appearance snapshot that defaults to dark theme and classic cards; the companion
 * exposes the theme default for fallbacks.
 */
package app.appearance

data class AppearanceSettings(
    val themeMode: ThemeMode = DEFAULT_THEME_MODE,
    val membershipCardStyle: MembershipCardStyle = MembershipCardStyle.CLASSIC
) {
    companion object {
        private val DEFAULT_THEME_MODE: ThemeMode = ThemeMode.DARK

        val defaultThemeMode: ThemeMode
            get() = DEFAULT_THEME_MODE
    }
}
