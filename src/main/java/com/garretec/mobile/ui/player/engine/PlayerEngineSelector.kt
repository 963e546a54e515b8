package com.garretec.mobile.ui.player.engine

import com.garretec.playback.core.backend.Engine

/**
 * Deterministische Engine-Auswahl.
 *
 * Regeln (von oben nach unten, erste passende gewinnt):
 * 1. HLS → Exo
 * 2. Kein DV → Exo
 * 3. Nativer DV-Output → Exo
 * 3b. DV-Profil 7/8 (Base-Layer) → Exo
 * 4. DV-Profil 10 mit blCompatibilityId != 0, AV1-Decoder vorhanden → Exo
 * 5. Profil 5/10 UND MPV verfuegbar → MPV
 * 6. Kein MPV fuer Profil 5/10 → Exo
 * 7. Profil unklar oder anderes Profil → Exo
 *
 * Reiner Funktions-Kern: keine Android-Seiteneffekte, alle Environment-Inputs
 * werden explizit uebergeben.
 */
object PlayerEngineSelector {
    enum class SelectionRule {
        R0_HLS,
        R1_NOT_DOLBY_VISION,
        R2_NATIVE_DV,
        R3_P7_P8_BASE_LAYER,
        R4_P10_BASE_LAYER,
        R5_MPV,
        R6_MPV_UNAVAILABLE,
        R7_PROFILE_UNKNOWN,
        OTHER_PROFILE_EXO, // anderes DV-Profil → Exo
    }

    data class Input(
        val hls: Boolean,
        /**
         * null = unbekannt; fuehrt zu R7_PROFILE_UNKNOWN.
         */
        val isDolbyVision: Boolean?,
        val profile: Int? = null,
        val blCompatibilityId: Int? = null,
        val width: Int = 0,
        val height: Int = 0,
        val nativeDvSupported: Boolean = false,
        val av1DecoderAvailable: Boolean = false,
        val mpvAvailable: Boolean = false,
    )

    data class Result(
        val engine: Engine,
        val rule: SelectionRule,
        val smoothFirst: Boolean,
    ) {
        fun isMpvUnavailable(): Boolean = rule == SelectionRule.R6_MPV_UNAVAILABLE
    }

    /**
     * Checks run top to bottom and the first match returns, so reordering changes which rule wins.
     * Only R5_MPV yields MPV or a true smoothFirst.
     */
    fun chooseEngine(input: Input): Result {
        if (input.hls) {
            return Result(Engine.EXO, SelectionRule.R0_HLS, smoothFirst = false)
        }

        // An unknown DV flag returns R7_PROFILE_UNKNOWN before native support is checked.
        when (input.isDolbyVision) {
            null -> {
                return Result(
                    engine = Engine.EXO,
                    rule = SelectionRule.R7_PROFILE_UNKNOWN,
                    smoothFirst = false,
                )
            }
            false -> {
                return Result(
                    engine = Engine.EXO,
                    rule = SelectionRule.R1_NOT_DOLBY_VISION,
                    smoothFirst = false,
                )
            }
            true -> {
                // DV-Content. Von hier an brauchen wir ein konkretes Profil.
            }
        }

        // Native DV wins even when the profile is null, so such input reports R2 rather than R7.
        if (input.nativeDvSupported) {
            return Result(Engine.EXO, SelectionRule.R2_NATIVE_DV, smoothFirst = false)
        }

        val profile = input.profile
        if (profile == null) {
            return Result(
                engine = Engine.EXO,
                rule = SelectionRule.R7_PROFILE_UNKNOWN,
                smoothFirst = false,
            )
        }

        if (profile == 7 || profile == 8) {
            return Result(
                engine = Engine.EXO,
                rule = SelectionRule.R3_P7_P8_BASE_LAYER,
                smoothFirst = false,
            )
        }

        // A null blCompatibilityId also counts as non-zero here. Profile 10 input failing this
        // check falls through to the MPV rules.
        if (profile == 10 && input.blCompatibilityId != 0 && input.av1DecoderAvailable) {
            return Result(
                engine = Engine.EXO,
                rule = SelectionRule.R4_P10_BASE_LAYER,
                smoothFirst = false,
            )
        }

        if (profile == 5 || profile == 10) {
            if (!input.mpvAvailable) {
                return Result(
                    engine = Engine.EXO,
                    rule = SelectionRule.R6_MPV_UNAVAILABLE,
                    smoothFirst = false,
                )
            }
            // smoothFirst bei Aufloesung ueber FHD.
            val smoothFirst = input.width > 1920 || input.height > 1088
            // Strictly greater: 1920x1080 and 1920x1088 give false, 3840x2160 gives true, and the
            // default 0x0 gives false.
            return Result(
                engine = Engine.MPV,
                rule = SelectionRule.R5_MPV,
                smoothFirst = smoothFirst,
            )
        }

        return Result(
            engine = Engine.EXO,
            rule = SelectionRule.OTHER_PROFILE_EXO,
            smoothFirst = false,
        )
    }

    /** FHD-Limit fuer MPV smoothFirst. */
    private const val HD_MAX_WIDTH = 1920
    private const val HD_MAX_HEIGHT = 1088
}
