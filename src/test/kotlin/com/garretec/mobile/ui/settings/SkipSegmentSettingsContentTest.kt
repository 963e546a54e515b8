/*
 * Drives the skip intro/outro settings composable under Robolectric, clicks an outro action chip
 * and moves the delay slider, then reads both values through a second SegmentPreferences built
 * over the same application context. The composable and the assertions use separate instances, so
 * the test passes only if the values are stored where any new instance, like the player's, reads
 * them.
 */
package com.garretec.mobile.ui.settings

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.segment.SegmentActionMode
import com.garretec.mobile.ui.player.segment.SegmentPreferences
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The skip intro/outro page stores the outro action and the delay where the player reads them. */
@RunWith(RobolectricTestRunner::class)
class SkipSegmentSettingsContentTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun outroActionAndDelayAreStored() {
        compose.setContent { GarretecTheme(darkTheme = true) { SkipSegmentSettingsContent(onBack = {}, prefs = SegmentPreferences(app)) } }
        // The second row of action chips is the outro's.
        compose.onAllNodesWithText(app.getString(R.string.segment_action_nothing))[1].performClick()
        // The first node that exposes SetProgress is taken as the delay slider; setting it to 7f
        // is expected back as the whole-number delay of 7 seconds.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0].performSemanticsAction(SemanticsActions.SetProgress) { it(7f) }
        // Lets recomposition and the change callbacks finish before the stored values are read.
        compose.waitForIdle()
        val stored = SegmentPreferences(app)
        assertEquals(SegmentActionMode.NOTHING, stored.outroMode)
        assertEquals(7, stored.autoSkipDelaySec)
    }
}
