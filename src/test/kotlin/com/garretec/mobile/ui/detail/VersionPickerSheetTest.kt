package com.garretec.mobile.ui.detail

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.domain.detail.version.PlaybackTarget
import com.garretec.mobile.domain.detail.version.VersionSwitchEntry
import com.garretec.mobile.ui.detail.components.VersionPickerSheet
import com.garretec.mobile.ui.detail.models.DetailUiState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VersionPickerSheetTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun sheetListsTheVersionsAndHandsOnTheChosenKey() {
        val local = MediaVersion(
            "/movies/Film.1080p.mkv", MediaVersion.Origin.LOCAL, "local-1", "Local",
            PlaybackTarget.Local("/movies/Film.1080p.mkv", "local-1"),
            fileName = "Film.1080p.mkv", filePath = "/movies/Film.1080p.mkv", sourceType = "LOCAL", videoBadge = "1080P",
        )
        val emby = MediaVersion(
            "emby://srv/42", MediaVersion.Origin.EMBY, "srv", "Emby · Home",
            PlaybackTarget.Emby("srv", "42", null),
            variantLabel = "4K HDR", fileName = "Film.2160p.mkv", filePath = "/media/Film.2160p.mkv", sourceType = "EMBY",
        )
        val state = DetailUiState(versions = listOf(local, emby), selectedVersionKey = local.versionKey, versionSheetVisible = true)
        val chosen = mutableListOf<Pair<String, VersionSwitchEntry>>()
        compose.setContent { VersionPickerSheet(state, {}) { key, entry -> chosen += key to entry } }

        compose.onNodeWithText("Film.1080p.mkv").assertExists()
        compose.onNodeWithText("4K HDR").performClick()
        assertEquals(listOf("emby://srv/42" to VersionSwitchEntry.SHEET), chosen)
    }
}
