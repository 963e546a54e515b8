package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.media.LoadStage
import app.media.LoadStatus
import com.garretec.mobile.domain.detail.version.VersionSwitchEntry
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.mobile.ui.player.PlayerIntents
import com.garretec.tv.data.model.UnifiedMediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FreeAccount

/** The detail page's view model over the local library (Room), the metadata stand-ins and an Emby stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aMovieFromTheLibraryLoadsItsDetailsCastRatingsAndRichMeta() {
        // libraryMovie returns a view model already opened on the scanned movie; the tests below
        // rely only on its uiState and actions.
        val vm = DetailProgram(context).libraryMovie()
        // loadingPhase reaching COMPLETED covers only the main details, so the secondary loads are
        // awaited separately on the next line.
        vm.await("details") { it.loadingPhase == LoadStage.COMPLETED }
        // Waiting for tmdbRating to leave Loading lets the wait end on either outcome, so the
        // assertion below that it is Loaded reports a failed rating instead of a timeout.
        vm.await("cast and rich meta") { it.castLoadingState == LoadStatus.Success && it.richMeta != null && it.tmdbRating !is LoadState.Loading }
        val state = vm.uiState.value
        assertEquals("The Movie", state.title)
        assertEquals(2010, state.year)
        assertEquals("A thief enters dreams.", state.overview)
        assertEquals(101, state.tmdbId)
        assertTrue(state.genres.isNotEmpty())
        assertNotNull(state.posterPath)
        assertTrue(state.cast.isNotEmpty())
        assertTrue(state.tmdbRating is LoadState.Loaded)
        val meta = state.richMeta!!
        assertTrue(meta.reviews.isNotEmpty())
        // The collection's other title (Old Classic) and the backdrops for the gallery.
        assertTrue(meta.collectionItems.isNotEmpty())
        assertTrue(meta.backdrops.isNotEmpty())
        // One local file: one version, the one Play uses.
        vm.await("versions") { it.versionsComplete }
        assertEquals(1, vm.uiState.value.versions.size)
    }

    @Test
    fun favouriteNeedsTheAccountAndIsKeptForTheTitle() {
        val vm = DetailProgram(context).libraryMovie()
        vm.await("details") { it.loadingPhase == LoadStage.COMPLETED }
        // Signed out: the login prompt instead.
        vm.toggleFavorite()
        vm.await("login prompt") { it.showLoginPrompt }
        assertFalse(vm.uiState.value.isFavorite)
        vm.dismissLoginPrompt()
        // FreeAccount is constructed for its side effect alone; after it, the same toggle sets the
        // favourite instead of prompting.
        FreeAccount(context)
        vm.toggleFavorite()
        vm.await("favourite") { it.isFavorite }
    }

    @Test
    fun aSeriesMarkedFavouriteOpensAsFavouriteAgain() {
        val program = DetailProgram(context)
        program.seriesWatchedHalfWay()
        FreeAccount(context)
        // The series from its TMDB id (Discover, a similar title): the library's series page.
        val vm = program.viewModel("tmdb://tv/201", null, null)
        vm.await("series") { it.isSeriesMode && it.loadingPhase == LoadStage.COMPLETED }
        assertFalse(vm.uiState.value.isFavorite)
        vm.toggleFavorite()
        vm.await("favourite") { it.isFavorite }
        // A fresh view model has no in-memory state from the first one, so isFavorite here can
        // only come from what the toggle stored.
        val again = program.viewModel("tmdb://tv/201", null, null)
        again.await("series again") { it.isSeriesMode && it.loadingPhase == LoadStage.COMPLETED }
        assertTrue(again.uiState.value.isFavorite)
    }

    @Test
    fun aSeriesOnlyAtTmdbListsItsEpisodesWithTheirStills() {
        // With nothing scanned, the episodes and their stills come from TMDB alone.
        val vm = DetailProgram(context).viewModel("tmdb://tv/201", null, null)
        vm.await("episodes") { it.isSeriesMode && it.currentSeasonEpisodes.isNotEmpty() }
        // Each still is a full image address, as the episode row loads it.
        assertTrue(vm.uiState.value.currentSeasonEpisodes.all { it.stillPath!!.startsWith("https://") })
    }

    @Test
    fun aMoviesSimilarTitlesShowALibrarySeriesOnceByItsName() {
        val program = DetailProgram(context)
        // Two episode files of one show plus a movie: the similar titles must collapse the two
        // episodes into one series entry.
        program.scan("/dav/Old.Classic.1999.mkv", "/dav/The Show/The.Show.S01E01.mkv", "/dav/The Show/The.Show.S01E02.mkv")
        val vm = program.viewModel("/dav/Old.Classic.1999.mkv", null, "dav1")
        vm.await("similar titles") { it.similarLoadingState == LoadStatus.Success }
        val library = vm.uiState.value.similarRecommendations.filterIsInstance<UnifiedMediaItem.LocalItem>()
        // Only the library items are compared, so TMDB-only recommendations in the same list do
        // not affect the check.
        assertEquals(listOf("The Show"), library.map { it.title })
    }

    @Test
    fun aMovieMissingFromTheLibraryFailsAndRetryLoadsAgain() {
        val program = DetailProgram(context)
        // The file has not been scanned yet, so loading must end in FAILED with an error set.
        val vm = program.viewModel("/dav/The.Movie.2010.1080p.mkv", null, null)
        vm.await("failure") { it.loadingPhase == LoadStage.FAILED }
        assertNotNull(vm.uiState.value.error)
        // Scanning after the failure and then calling retry on the same view model shows that
        // retry reloads instead of keeping the old error.
        program.scan("/dav/The.Movie.2010.1080p.mkv")
        vm.retry()
        vm.await("reload") { it.loadingPhase == LoadStage.COMPLETED }
        assertEquals("The Movie", vm.uiState.value.title)
    }

    @Test
    fun aSeriesListsItsSeasonsAndEpisodesInOrderWithTheNextEpisodeToPlay() {
        val vm = DetailProgram(context).seriesWatchedHalfWay()
        // TMDB may list more episodes than the library holds, so the wait counts only the rows
        // with a local filePath, which are the two scanned files.
        vm.await("episodes") { it.isSeriesMode && it.currentSeasonEpisodes.count { e -> e.filePath != null } == 2 }
        val state = vm.uiState.value
        assertEquals("The Show", state.title)
        assertTrue(state.seasons.any { it.seasonNumber == 1 })
        val local = state.currentSeasonEpisodes.filter { it.filePath != null }
        assertEquals(listOf(1, 2), local.map { it.episodeNumber })
        // seriesWatchedHalfWay leaves episode 1 watched and episode 2 unwatched, in episode order.
        assertEquals(listOf(true, false), local.map { it.isWatched })
        vm.await("next episode") { it.primaryPlayEpisode != null }
        // With episode 1 watched, the primary Play target is episode 2, and it is flagged as a
        // resume.
        assertEquals(2, vm.uiState.value.primaryPlayEpisode!!.episodeNumber)
        assertTrue(vm.uiState.value.primaryPlayIsResume)
    }

    @Test
    fun aTitleOnTwoServerVersionsListsThemAndPlayUsesTheChosenOne() {
        val program = DetailProgram(context)
        // Adding the Emby server gives this TMDB title a second version, besides the one from the
        // other source.
        program.servers.addEmby()
        val vm = program.viewModel("tmdb://movie/438631", null, null)
        vm.await("versions") { it.versionsComplete && it.versions.size >= 2 }
        val versions = vm.uiState.value.versions
        // Picks whichever version is not preselected, so the check holds no matter which one the
        // view model chose first.
        val other = versions.first { it.versionKey != vm.uiState.value.selectedVersionKey }
        vm.openVersionSheet()
        vm.await("sheet") { it.versionSheetVisible }
        vm.selectVersion(other.versionKey, VersionSwitchEntry.SHEET)
        // Selecting from the sheet must both switch the key and close the sheet.
        vm.await("selection") { it.selectedVersionKey == other.versionKey && !it.versionSheetVisible }
        vm.playMedia(vm.uiState.value.filePath ?: other.filePath, vm.uiState.value.title, null)
        // Robolectric records the intent that playMedia started; its extra must carry the chosen
        // version key.
        val started = shadowOf(context as android.app.Application).nextStartedActivity
        assertNotNull(started)
        assertEquals(other.versionKey, started.getStringExtra(PlayerIntents.EXTRA_VERSION_KEY))
        // The choice is remembered for the title.
        val again = program.viewModel("tmdb://movie/438631", null, null)
        again.await("remembered") { it.versionsComplete && it.selectedVersionKey == other.versionKey }
        assertFalse(again.uiState.value.versions.isEmpty())
    }
}
