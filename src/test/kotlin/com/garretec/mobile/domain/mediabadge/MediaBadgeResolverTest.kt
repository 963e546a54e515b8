/*
 * Checks MediaBadgeResolver, which turns stream info, a content rating and its region into badges.
 * Which badges appear, and in what order, depends on the surface they are shown on. The detail row
 * starts with the content rating and is checked by badge ids. The player controls show only
 * picture and sound badges and are checked by their labels.
 */
package com.garretec.mobile.domain.mediabadge

import org.junit.Assert.assertEquals
import org.junit.Test

class MediaBadgeResolverTest {
    /**
     * The default TrueHD track is flagged as Atmos and the AC3 track is not, and the expected
     * badges contain a single audio badge.
     */
    private val uhdDolbyVisionAtmos = MediaTechInfo(
        video = MediaTechInfo.Video(codec = "hevc", width = 3840, height = 2160, dynamicRange = MediaTechInfo.DynamicRange.DolbyVision),
        audioTracks = listOf(
            MediaTechInfo.AudioTrack(codec = "ac3", channels = 6),
            MediaTechInfo.AudioTrack(codec = "truehd", channels = 8, isAtmos = true, isDefault = true),
        ),
    )

    @Test
    fun badgesComeFromStreamInfo() {
        val badges = MediaBadgeResolver.badges(
            MediaBadgeInput(uhdDolbyVisionAtmos, filePath = "/movies/a.mkv", contentRating = "US-PG-13", ratingRegion = "US"),
            MediaBadgeSurface.DetailFirstRow,
        )
        // The order is rating, resolution, dynamic range, then audio. 3840x2160 gives 4k, and
        // US-PG-13 with region US gives us_mpa__pg-13.
        assertEquals(listOf("us_mpa__pg-13", "resolution__4k", "dynamic_range__dolby-vision", "audio__dolby-atmos"), badges.map { it.id })
        assertEquals(MediaBadge.Category.ContentRating, badges.first().category)
    }

    @Test
    fun playerControlsLeaveOutRatingAndHdr10AndDtsHdMaMap() {
        val info = MediaTechInfo(
            video = MediaTechInfo.Video(codec = "h264", width = 1920, height = 1080, dynamicRange = MediaTechInfo.DynamicRange.Hdr10),
            audioTracks = listOf(MediaTechInfo.AudioTrack(codec = "dts", profile = "DTS-HD MA")),
        )
        // The R rating is given, but this surface leaves ratings out.
        val badges = MediaBadgeResolver.badges(MediaBadgeInput(info, filePath = null, contentRating = "R"), MediaBadgeSurface.PlayerControls)
        // 1920x1080 gives 1080P, Hdr10 gives HDR10, and a dts track with the DTS-HD MA profile is
        // labelled by that profile.
        assertEquals(listOf("1080P", "HDR10", "DTS-HD MA"), badges.map { it.label })
    }

    @Test
    fun unknownRatingIsShownAsTextAndNoVideoGivesNoResolution() {
        val badges = MediaBadgeResolver.badges(
            MediaBadgeInput(MediaTechInfo(video = null), filePath = null, contentRating = "de/XY", ratingRegion = "DE"),
            MediaBadgeSurface.DetailFirstRow,
        )
        // A rating that is not recognised falls back to a text badge holding the part after the
        // slash, XY. With video null there is no resolution badge and no dynamic range badge.
        assertEquals(listOf(MediaBadge.CONTENT_RATING_TEXT_ID to "XY"), badges.map { it.id to it.label })
    }
}
