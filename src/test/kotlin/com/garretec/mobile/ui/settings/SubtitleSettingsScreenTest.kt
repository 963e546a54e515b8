/*
 * Checks that the subtitle settings page writes its slider values and a chosen preset through
 * SubtitlePrefsStore, so that a new store over the same context reads them back. The first
 * SetProgress node is taken as the font-scale slider and the second as the vertical-offset slider.
 * After the sliders are set, a preset is clicked, and the test checks that the preset replaces
 * scale and colour while the offset set earlier survives. The offset must therefore be set before
 * the preset, or the last check proves nothing.
 */
package com.garretec.mobile.ui.settings

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The subtitle page's size and position sliders and its presets store where the player reads them. */
@RunWith(RobolectricTestRunner::class)
class SubtitleSettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun slidersStoreFontScaleAndPosition() {
        val store = SubtitlePrefsStore(app)
        compose.setContent { GarretecTheme(darkTheme = true) { SubtitleSettingsScreen(onBack = {}, subtitleSettings = store) } }
        // Sliders are found by their SetProgress action, in semantics-tree order; the indices
        // below rely on the size slider coming before the position slider.
        val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(1.5f) }
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(12f) }
        compose.waitForIdle()
        // A new store reads the values back from the preferences, as the player's does.
        val stored = SubtitlePrefsStore(app).settings.value
        assertEquals(1.5f, stored.fontScale)
        assertEquals(12f, stored.verticalOffsetPercent)
        // A preset sets size, colours and background; the position stays the user's.
        compose.onNodeWithText(app.getString(R.string.subtitle_preset_cinema)).performClick()
        compose.waitForIdle()
        val preset = SubtitlePrefsStore(app).settings.value
        assertEquals(SubtitlePreset.CINEMA.fontScale, preset.fontScale)
        assertEquals(SubtitlePreset.CINEMA.textColor, preset.textColor)
        // 12f is the offset the slider set above; a preset that also reset the position would fail
        // here.
        assertEquals(12f, preset.verticalOffsetPercent)
    }
}
