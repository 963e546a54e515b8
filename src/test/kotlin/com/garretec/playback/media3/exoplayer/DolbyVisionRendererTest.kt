/*
 * Registers decoders in Robolectric's shadow codec list and then asks two questions for a Dolby
 * Vision format: which decoders, in order, the video renderer built by DolbyVisionRenderersFactory
 * would try, and whether ExoEngine reports the format decodable at all. decodersTried reaches the
 * renderer's protected getDecoderInfos by reflection, and exoDecodes builds and releases one
 * engine per call. Both tests share one DolbyVisionPlaybackMonitor, whose failureMessage stays
 * null while decoders are found and is set after the profile 5 stream finds none. The decoder
 * cache is cleared before and after each test because the codec list is rebuilt for every test.
 */
package com.garretec.playback.media3.exoplayer

import android.content.Context
import android.hardware.display.DisplayManagerGlobal
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.view.Display
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The decoders the player's video renderer (as ExoEngine's renderers factory builds it) tries for a
 * Dolby Vision stream, in order, over the device's decoders registered in the shadow codec list.
 */
@RunWith(RobolectricTestRunner::class)
class DolbyVisionRendererTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One monitor goes to every renderers factory the test builds, so its state carries over
     * between the calls in a test; null checks must come before any query that sets it.
     */
    private val monitor = DolbyVisionPlaybackMonitor(context)

    // media3 keeps decoder queries in a static cache that outlives each test's codec list.
    @Before @After
    fun clearDecoderCache() = MediaCodecUtil.clearDecoderInfoCache()

    /**
     * Adds one non-encoder decoder for mime, built from a 3840x2160 video format with flexible YUV
     * 4:2:0 output and a single profile/level pair. media3 compares that pair against the profile
     * and level parsed from a format's codecs string.
     */
    private fun decoder(name: String, mime: String, profile: Int, level: Int) = ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(mime, 3840, 2160))
                .setIsEncoder(false)
                .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible))
                .setProfileLevels(arrayOf(CodecProfileLevel().also { it.profile = profile; it.level = level }))
                .build(),
        ).build(),
    )

    /**
     * HEVC Main10 at Main tier level 5.1 is the base-layer decoder that profile 8 streams fall
     * back to; its name c2.hevc comes last in the expected lists.
     */
    private fun hevcDecoder() =
        decoder("c2.hevc", "video/hevc", CodecProfileLevel.HEVCProfileMain10, CodecProfileLevel.HEVCMainTierLevel51)

    /**
     * Only the codecs string differs between the formats the tests build; mime, size and frame
     * rate stay fixed.
     */
    private fun dolbyVision(codecs: String) = Format.Builder().setSampleMimeType("video/dolby-vision")
        .setCodecs(codecs).setWidth(1920).setHeight(1080).setFrameRate(24f).build()

    // The order MediaCodecRenderer tries the decoders in (the renderer's protected getDecoderInfos).
    private fun decodersTried(format: Format): List<String> {
        // createRenderers gets a main-looper handler and empty listeners; single keeps the one
        // video renderer and fails the test if the factory made none or more than one.
        val renderer = DolbyVisionRenderersFactory(context, monitor).createRenderers(
            Handler(Looper.getMainLooper()), object : VideoRendererEventListener {}, object : AudioRendererEventListener {}, {}, {},
        ).single { it.trackType == C.TRACK_TYPE_VIDEO }
        // getDeclaredMethod does not search superclasses, so DolbyVisionVideoRenderer must declare
        // this override itself, with exactly these parameter types including a primitive boolean;
        // otherwise NoSuchMethodException is thrown.
        val query = DolbyVisionVideoRenderer::class.java.getDeclaredMethod(
            "getDecoderInfos", MediaCodecSelector::class.java, Format::class.java, Boolean::class.javaPrimitiveType,
        ).apply { isAccessible = true }
        // The third argument, false, is requiresSecureDecoder, and MediaCodecSelector.DEFAULT
        // consults the shadow codec list; the result is reduced to decoder names in the order
        // returned.
        @Suppress("UNCHECKED_CAST")
        return (query.invoke(renderer, MediaCodecSelector.DEFAULT, format, false) as List<MediaCodecInfo>).map { it.name }
    }

    // What the engine choice asks (ExoRouteProbe's native Dolby Vision check).
    private fun exoDecodes(format: Format): Boolean = ExoEngine(context).run { supportsFormat(format).also { release() } }

    @Test
    fun dolbyVisionDecoderLeadsTheBaseLayerDecoder() {
        // Gives the default display Dolby Vision HDR capability before any decoder is queried.
        shadowOf(DisplayManagerGlobal.getInstance().getRealDisplay(Display.DEFAULT_DISPLAY))
            .setDisplayHdrCapabilities(Display.DEFAULT_DISPLAY, 1000f, 500f, 0.1f, Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION)
        hevcDecoder()
        // c2.dv.p5 advertises the dvheStn profile and c2.dv.p8 the dvheSt profile, both at level
        // UHD60. Registering p5 before p8 is what makes p5 come first in the second expected list.
        decoder("c2.dv.p5", "video/dolby-vision", CodecProfileLevel.DolbyVisionProfileDvheStn, CodecProfileLevel.DolbyVisionLevelUhd60)
        decoder("c2.dv.p8", "video/dolby-vision", CodecProfileLevel.DolbyVisionProfileDvheSt, CodecProfileLevel.DolbyVisionLevelUhd60)

        // Profile 8.1: the profile 8 decoder first, the HEVC base layer next; the profile 5 decoder is refused.
        assertEquals(listOf("c2.dv.p8", "c2.hevc"), decodersTried(dolbyVision("dvhe.08.06")))
        // A level media3 can't read: the Dolby Vision decoders, then the base layer the selector adds.
        assertEquals(listOf("c2.dv.p5", "c2.dv.p8", "c2.hevc"), decodersTried(dolbyVision("dvhe.08.00")))
        // A profile 5 stream has a matching Dolby Vision decoder here, so the engine reports it
        // decodable.
        assertTrue(exoDecodes(dolbyVision("dvhe.05.06")))
        // Codecs naming an AVC base for profile 5 (HEVC based) conflict: no Dolby Vision decoder takes it.
        assertFalse(exoDecodes(dolbyVision("dvav.05.06")))
        // The monitor stays clear here, even though the conflicting dvav format was refused above.
        assertNull(monitor.failureMessage)
    }

    @Test
    fun withoutDolbyVisionDecoderTheBaseLayerDecodes() {
        // Only the HEVC decoder is registered in this test.
        hevcDecoder()

        assertEquals(listOf("c2.hevc"), decodersTried(dolbyVision("dvhe.08.06")))
        // Whether or not media3 can parse the level, profile 8 reaches the HEVC base-layer decoder
        // alone.
        assertEquals(listOf("c2.hevc"), decodersTried(dolbyVision("dvhe.08.00")))
        assertTrue(exoDecodes(dolbyVision("dvhe.08.06")))
        // Checked before the profile 5 queries below, since the shared monitor is set by them.
        assertNull(monitor.failureMessage)
        // Profile 5 has no base layer: no decoder, Exo can't play it natively, and the player gets the message.
        assertEquals(emptyList<String>(), decodersTried(dolbyVision("dvhe.05.06")))
        assertFalse(exoDecodes(dolbyVision("dvhe.05.06")))
        // Set by the profile 5 queries just above; only those queries found no decoder.
        assertNotNull(monitor.failureMessage)
    }
}
