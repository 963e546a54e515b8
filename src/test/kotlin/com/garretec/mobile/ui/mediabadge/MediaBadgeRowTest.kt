/*
 * Resolves badges from a stream description and renders them in MediaBadgeRow, then finds each
 * expected badge by its content description. The data flows from MediaTechInfo through
 * MediaBadgeResolver to the composable, so the test covers both the resolver's mapping and the
 * row's accessibility labels.
 */
package com.garretec.mobile.ui.mediabadge

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.app.ApplicationProvider
import app.appearance.MediaBadgeSettingsStore
import com.garretec.mobile.domain.mediabadge.MediaBadgeInput
import com.garretec.mobile.domain.mediabadge.MediaBadgeResolver
import com.garretec.mobile.domain.mediabadge.MediaBadgeSurface
import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaBadgeRowTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun rowShowsTheBadgesOfTheStreamInfo() {
        val info = MediaTechInfo(
            video = MediaTechInfo.Video(codec = "hevc", width = 3840, height = 2160, dynamicRange = MediaTechInfo.DynamicRange.DolbyVision),
            audioTracks = listOf(MediaTechInfo.AudioTrack(codec = "eac3", channels = 6)),
        )
        // For a 3840 by 2160 HEVC Dolby Vision video with one six-channel eac3 track, no file path
        // and the version-row surface, the test expects 4K, Dolby Vision and Dolby Digital+
        // badges.
        val badges = MediaBadgeResolver.badges(MediaBadgeInput(info, filePath = null), MediaBadgeSurface.VersionRow)
        compose.setContent {
            // The settings store is built on the application context; contentId is a fixed string
            // because only the badges' presence is checked.
            MediaBadgeRow(badges, contentId = "movie-1", settingsStore = MediaBadgeSettingsStore(ApplicationProvider.getApplicationContext()))
        }
        listOf("4K", "Dolby Vision", "Dolby Digital+").forEach { compose.onNodeWithContentDescription(it).assertExists() }
    }
}
