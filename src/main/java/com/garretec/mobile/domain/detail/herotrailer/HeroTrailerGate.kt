package com.garretec.mobile.domain.detail.herotrailer

/**
 * Decides whether the detail-page hero trailer may play, based on the user's
 * settings, power and motion preferences and the network state.
 */
object HeroTrailerGate {

    data class Snapshot(
        val enabled: Boolean = true,
        val lowPower: Boolean = false,
        val reduceMotion: Boolean = false,
        val online: Boolean = true,
        val metered: Boolean = false,
        val dataSaver: Boolean = false,
    )

    /** Why the trailer must not play, or null when it may. */
    fun skipReason(s: Snapshot): String? = when {
        /**
         * The first matching condition wins, so the order fixes which reason is reported when
         * several apply.
         */
        !s.enabled -> "disabled"
        s.lowPower -> "lowPowerMode"
        s.reduceMotion -> "reduceMotion"
        /**
         * Offline is reported before metered or data saver.
         */
        !s.online -> "offline"
        s.metered -> "meteredNetwork"
        s.dataSaver -> "dataSaver"
        else -> null
    }
}
