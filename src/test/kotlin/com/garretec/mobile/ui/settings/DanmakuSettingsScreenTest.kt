/*
 * Checks that the danmaku settings screen writes through the same DanmakuPreferencesRepository
 * instance the player gets from Koin, and that the change persists. The view model is built by
 * hand around that shared instance, and the screen runs with the main clock paused. After a single
 * frame the test reads the shared repository's current settings and also a freshly built
 * repository, which can only have its values from storage.
 */
package com.garretec.mobile.ui.settings

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.data.repository.DanmakuPreferencesRepository
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The danmaku page stores its changes where the player reads them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class DanmakuSettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun changesReachThePlayersRepository() {
        // The repository the player's view model is given.
        val playerRepository = GlobalContext.get().get<DanmakuPreferencesRepository>()
        // Passing the Koin singleton rather than a new repository is what lets the first pair of
        // assertions see the change in memory.
        val vm = DanmakuSettingsViewModel(playerRepository)
        // The live preview animates without end: frames advance only by hand.
        compose.mainClock.autoAdvance = false
        compose.setContent { GarretecTheme(darkTheme = true) { DanmakuSettingsScreen(onBack = {}, viewModel = vm) } }

        // Clicks go through the semantics action: a touch would wait for the scroll animation.
        compose.onNodeWithText(app.getString(R.string.danmaku_type_top)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText(app.getString(R.string.danmaku_area_short_half)).performSemanticsAction(SemanticsActions.OnClick)
        // With auto-advance off nothing settles until a frame is stepped by hand; this one frame
        // has to carry both clicks into the repository.
        compose.mainClock.advanceTimeByFrame()

        assertFalse(playerRepository.settings.value.showTopDanmaku)
        assertEquals(DanmakuDisplayArea.TOP_HALF, playerRepository.settings.value.displayArea)
        // A second instance shares no memory with the first, so matching values here come from
        // what was persisted.
        val reloaded = DanmakuPreferencesRepository(app).settings.value
        assertFalse(reloaded.showTopDanmaku)
        assertEquals(DanmakuDisplayArea.TOP_HALF, reloaded.displayArea)
    }
}
