package app.appearance

/** Membership card visual styles. */
enum class MembershipCardStyle {
    /**
     * Persisted by constant name, so renaming a constant resets saved choices to CLASSIC.
     */
    CLASSIC,
    LIQUID,
    AURORA,
    HOLOGRAPHIC,
    GEOMETRIC,
    CINEMA,
}
