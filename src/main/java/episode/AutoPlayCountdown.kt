package episode

/**
 * Being const, the value is inlined at each use site.
 */
object AutoPlayCountdown {
    /** Countdown length in seconds. */
    const val COUNTDOWN_SECONDS = 5
}
