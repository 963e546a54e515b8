/*
 * Robolectric Compose tests that build a view model with DetailProgram, render DetailScreen with
 * it in the dark theme, and check what the page shows. Each test first waits on the view model's
 * state through await with a predicate, then on the composed tree through waitForText or scrollTo.
 * Both helpers idle the main looper on every poll, so posted work runs before each check. The
 * navigation callbacks only append strings to opened, and setUp switches hero trailer autoplay off
 * before every test.
 */
package com.garretec.mobile.ui.detail

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.PlayerIntents
import org.junit.Assert.assertEquals
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import app.media.LoadStage
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.theme.GarretecTheme
import kotlinx.coroutines.flow.update
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The detail screen over the view model the program creates (the library, the metadata and Emby stand-ins). */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    /**
     * createComposeRule hosts the content in its own activity, and show sets that content once per
     * test.
     */
    @get:Rule
    val compose = createComposeRule()
    /**
     * The Robolectric application context; the version test casts it to Application to read the
     * activities it started.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each navigation callback appends one entry here, for example "tmdb movie 42" or "gallery 3".
     */
    private val opened = mutableListOf<String>()

    /**
     * JUnit runs this before each test, so every screen composes with autoplay already off for
     * this context.
     */
    @Before
    fun setUp() = HeroTrailerController.setAutoplay(context, false)

    /**
     * All three ids are null, so what the page shows comes only from the supplied view model.
     */
    private fun show(vm: DetailViewModel) = compose.setContent {
        GarretecTheme(darkTheme = true) {
            DetailScreen(
                itemId = null, mediaId = null, embySourceId = null,
                onBack = { opened += "back" },
                onNavigateToPersonDetail = { id, name -> opened += "person $id $name" },
                onNavigateToGallery = { opened += "gallery ${it.size}" },
                onNavigateToTmdbDetail = { id, type -> opened += "tmdb $type $id" },
                viewModel = vm,
            )
        }
    }

    /** Waits for a text, or an image (a title's logo) described by it. */
    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        // Idling runs the messages queued on the paused main looper; without it, coroutine work
        // posted to Main would not advance between polls.
        shadowOf(Looper.getMainLooper()).idle()
        // Matching the content description as well lets a title drawn as a logo image count as its
        // text.
        compose.onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Scrolls the page's list to the row showing [text]. */
    private fun scrollTo(text: String) {
        // The first node that can scroll to a child is taken to be the page's list, and
        // performScrollToNode brings the matching row into composition before the wait.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
        waitForText(text)
    }

    @Test
    fun aLibraryMovieShowsItsTitleOverviewAndCast() {
        val vm = DetailProgram(context).libraryMovie()
        show(vm)
        // Both conditions are needed, because the overview and the cast come with richMeta, not
        // with the first loaded state.
        vm.await("details") { it.loadingPhase == LoadStage.COMPLETED && it.richMeta != null }
        waitForText("The Movie")
        scrollTo("A thief enters dreams.")
        scrollTo("Jane Actor")
    }

    @Test
    fun aSeriesListsItsEpisodesWithWatchedMarksAndTheNextEpisodeToPlay() {
        val vm = DetailProgram(context).seriesWatchedHalfWay()
        show(vm)
        // The predicate holds only once the next episode is chosen and exactly two of the current
        // season's episodes have a file path.
        vm.await("next episode") { it.primaryPlayEpisode != null && it.currentSeasonEpisodes.count { e -> e.filePath != null } == 2 }
        // Play continues with episode 2.
        waitForText(context.getString(R.string.detail_continue_play_episode, "S01E02"))
        scrollTo("Check In")
        compose.onNodeWithText("Room Service").assertExists()
        // An episode to show (as when resuming one) scrolls the row on to it, here episode 2.
        vm._uiState.update { it.copy(pendingScrollEpisodeId = "/dav/The Show/The.Show.S01E02.mkv") }
        // The horizontally scrolling node that contains "Room Service" is the episode row.
        val episodeRow = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasAnyDescendant(hasText("Room Service"))
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // A scroll position above 0 means the row has moved away from its start, towards
            // episode 2.
            compose.onNode(episodeRow).fetchSemanticsNode().config[SemanticsProperties.HorizontalScrollAxisRange].value() > 0f
        }
        // The season shows exactly one watched mark.
        assertEquals(1, compose.onAllNodesWithContentDescription(context.getString(R.string.lbl_watched)).fetchSemanticsNodes().size)
    }

    @Test
    fun theVersionSheetPicksAVersionAndPlayStartsIt() {
        val program = DetailProgram(context)
        // The Emby server is added before viewModel() is called, so the view model is created with
        // it present.
        program.servers.addEmby()
        val vm = program.viewModel("tmdb://movie/438631", null, null)
        show(vm)
        // At least two versions are needed, so that one other than the selected one exists.
        vm.await("versions") { it.versionsComplete && it.versions.size >= 2 }
        // other is the first version whose key differs from the current selection.
        val other = vm.uiState.value.versions.first { it.versionKey != vm.uiState.value.selectedVersionKey }
        val selectVersion = context.getString(R.string.select_version)
        waitForText(selectVersion)
        compose.onAllNodesWithText(selectVersion).onFirst().performScrollTo().performClick()
        vm.await("sheet") { it.versionSheetVisible }
        waitForText(other.label)
        // The label can match more than one node, and onLast takes the last of them.
        compose.onAllNodesWithText(other.label).onLast().performClick()
        vm.await("selection") { it.selectedVersionKey == other.versionKey && !it.versionSheetVisible }
        // Sending the OnClick semantics action runs the click handler directly, with no touch
        // input injected.
        compose.onNodeWithText(context.getString(R.string.lbl_play)).performSemanticsAction(SemanticsActions.OnClick)
        // nextStartedActivity returns the intent the app last passed to startActivity and removes
        // it from the shadow's queue.
        val started = shadowOf(context as Application).nextStartedActivity
        assertEquals(other.versionKey, started.getStringExtra(PlayerIntents.EXTRA_VERSION_KEY))
    }
}
