package app.appearance

/** Light and dark mode preference. */
enum class ThemeMode {
    /**
     * Persisted by constant name, so renaming a constant resets saved choices to the default theme
     * mode.
     */
    SYSTEM,
    LIGHT,
    DARK,
}
