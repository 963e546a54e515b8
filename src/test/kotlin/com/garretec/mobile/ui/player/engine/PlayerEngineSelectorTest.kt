package com.garretec.mobile.ui.player.engine

import app.mpv.MpvNativeSupport
import com.garretec.mobile.ui.player.engine.PlayerEngineSelector.Input
import com.garretec.mobile.ui.player.engine.PlayerEngineSelector.SelectionRule
import com.garretec.playback.core.backend.Engine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerEngineSelectorTest {
    private fun rule(input: Input) = PlayerEngineSelector.chooseEngine(input).rule

    @Test
    fun rulesInOrder() {
        assertEquals(SelectionRule.R0_HLS, rule(Input(hls = true, isDolbyVision = true, profile = 5, mpvAvailable = true)))
        assertEquals(SelectionRule.R7_PROFILE_UNKNOWN, rule(Input(hls = false, isDolbyVision = null)))
        assertEquals(SelectionRule.R1_NOT_DOLBY_VISION, rule(Input(hls = false, isDolbyVision = false)))
        assertEquals(SelectionRule.R2_NATIVE_DV, rule(Input(hls = false, isDolbyVision = true, nativeDvSupported = true)))
        assertEquals(SelectionRule.R7_PROFILE_UNKNOWN, rule(Input(hls = false, isDolbyVision = true)))
        assertEquals(SelectionRule.R3_P7_P8_BASE_LAYER, rule(Input(hls = false, isDolbyVision = true, profile = 8, mpvAvailable = true)))
        assertEquals(
            SelectionRule.R4_P10_BASE_LAYER,
            rule(Input(hls = false, isDolbyVision = true, profile = 10, blCompatibilityId = 2, av1DecoderAvailable = true, mpvAvailable = true)),
        )
        assertEquals(
            SelectionRule.R5_MPV,
            rule(Input(hls = false, isDolbyVision = true, profile = 10, blCompatibilityId = 0, av1DecoderAvailable = true, mpvAvailable = true)),
        )
        assertEquals(SelectionRule.OTHER_PROFILE_EXO, rule(Input(hls = false, isDolbyVision = true, profile = 4, mpvAvailable = true)))
    }

    @Test
    fun dolbyVisionProfile5GoesToMpvOnlyWhenItCanRun() {
        val uhd = PlayerEngineSelector.chooseEngine(
            Input(hls = false, isDolbyVision = true, profile = 5, width = 3840, height = 2160, mpvAvailable = true),
        )
        assertEquals(Engine.MPV, uhd.engine)
        assertTrue(uhd.smoothFirst)
        assertFalse(
            PlayerEngineSelector.chooseEngine(
                Input(hls = false, isDolbyVision = true, profile = 5, width = 1920, height = 1080, mpvAvailable = true),
            ).smoothFirst,
        )

        // This machine has no libmpv: the selector keeps ExoPlayer and says why.
        assertFalse(MpvNativeSupport.isNativeSupported())
        val here = PlayerEngineSelector.chooseEngine(
            Input(hls = false, isDolbyVision = true, profile = 5, mpvAvailable = MpvNativeSupport.isNativeSupported()),
        )
        assertEquals(Engine.EXO, here.engine)
        assertTrue(here.isMpvUnavailable())
    }
}
