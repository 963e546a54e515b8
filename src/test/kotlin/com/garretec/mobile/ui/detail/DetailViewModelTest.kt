package com.garretec.mobile.ui.detail

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.media.LoadStage
import app.media.LoadStatus
import coil3.ImageLoader
import com.garretec.mobile.data.detail.DetailEnrichmentRepository
import com.garretec.mobile.data.detail.version.EmbyRemoteVersionProvider
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.playback.PlaybackHistoryRepositoryImpl
import com.garretec.mobile.di.PlexApiFactory
import com.garretec.mobile.domain.detail.version.ResolveMediaVersionsUseCase
import com.garretec.mobile.domain.detail.version.VersionSwitchEntry
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.mobile.ui.navigation.toSeriesNavigationTarget
import com.garretec.mobile.ui.player.PlayerIntents
import app.settings.AppSettings
import com.garretec.tv.data.api.FanartService
import com.garretec.tv.data.api.OmdbService
import com.garretec.tv.data.api.SimklService
import com.garretec.tv.data.api.TraktService
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.LocalMediaRepositoryImpl
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.SimklRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.data.scraper.FolderLockManager
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.RoutingAIScraper
import com.garretec.tv.domain.usecase.MediaAggregator
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.ImageCache
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.FreeAccount
import testing.Metadata
import testing.ServerSources
import testing.Stubs

/** The detail page's view model over the local library (Room), the metadata stand-ins and an Emby stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aMovieFromTheLibraryLoadsItsDetailsCastRatingsAndRichMeta() {
        val program = DetailProgram(context, restartDatabase(context))
        program.scan("/dav/The.Movie.2010.1080p.mkv")
        val vm = program.viewModel(context, "/dav/The.Movie.2010.1080p.mkv", null, "dav1")
        vm.await("details") { it.loadingPhase == LoadStage.COMPLETED }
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
        val program = DetailProgram(context, restartDatabase(context))
        program.scan("/dav/The.Movie.2010.1080p.mkv")
        val vm = program.viewModel(context, "/dav/The.Movie.2010.1080p.mkv", null, "dav1")
        vm.await("details") { it.loadingPhase == LoadStage.COMPLETED }
        // Signed out: the login prompt instead.
        vm.toggleFavorite()
        vm.await("login prompt") { it.showLoginPrompt }
        assertFalse(vm.uiState.value.isFavorite)
        vm.dismissLoginPrompt()
        FreeAccount(context)
        vm.toggleFavorite()
        vm.await("favourite") { it.isFavorite }
    }

    @Test
    fun aMovieMissingFromTheLibraryFailsAndRetryLoadsAgain() {
        val program = DetailProgram(context, restartDatabase(context))
        val vm = program.viewModel(context, "/dav/The.Movie.2010.1080p.mkv", null, null)
        vm.await("failure") { it.loadingPhase == LoadStage.FAILED }
        assertNotNull(vm.uiState.value.error)
        program.scan("/dav/The.Movie.2010.1080p.mkv")
        vm.retry()
        vm.await("reload") { it.loadingPhase == LoadStage.COMPLETED }
        assertEquals("The Movie", vm.uiState.value.title)
    }

    @Test
    fun aSeriesListsItsSeasonsAndEpisodesInOrderWithTheNextEpisodeToPlay() {
        val program = DetailProgram(context, restartDatabase(context))
        program.scan("/dav/The Show/The.Show.S01E02.mkv", "/dav/The Show/The.Show.S01E01.mkv")
        val show = runBlocking { MediaAggregator(program.library).observeAggregatedMedia().first() }
            .filterIsInstance<UnifiedMediaItem.SeriesItem>().single()
        val target = show.toSeriesNavigationTarget()!!
        // Episode 1 was watched to the end, episode 2 half way.
        runBlocking {
            program.history.saveProgress(PlaybackHistory(mediaPath = "/dav/The Show/The.Show.S01E01.mkv", sourceId = "dav1",
                positionTicks = 2_550_000L, durationTicks = 2_600_000L, lastPlayedDate = 5_000L, seriesName = "The Show", seasonNumber = 1, episodeNumber = 1))
            program.history.saveProgress(PlaybackHistory(mediaPath = "/dav/The Show/The.Show.S01E02.mkv", sourceId = "dav1",
                positionTicks = 1_300_000L, durationTicks = 2_600_000L, lastPlayedDate = 6_000L, seriesName = "The Show", seasonNumber = 1, episodeNumber = 2))
        }
        val vm = program.viewModel(context, null, target.seriesKey, target.embySourceId)
        vm.await("episodes") { it.isSeriesMode && it.currentSeasonEpisodes.count { e -> e.filePath != null } == 2 }
        val state = vm.uiState.value
        assertEquals("The Show", state.title)
        assertTrue(state.seasons.any { it.seasonNumber == 1 })
        val local = state.currentSeasonEpisodes.filter { it.filePath != null }
        assertEquals(listOf(1, 2), local.map { it.episodeNumber })
        assertEquals(listOf(true, false), local.map { it.isWatched })
        vm.await("next episode") { it.primaryPlayEpisode != null }
        assertEquals(2, vm.uiState.value.primaryPlayEpisode!!.episodeNumber)
        assertTrue(vm.uiState.value.primaryPlayIsResume)
    }

    @Test
    fun aTitleOnTwoServerVersionsListsThemAndPlayUsesTheChosenOne() {
        val program = DetailProgram(context, restartDatabase(context))
        program.servers.addEmby()
        val vm = program.viewModel(context, "tmdb://movie/438631", null, null)
        vm.await("versions") { it.versionsComplete && it.versions.size >= 2 }
        val versions = vm.uiState.value.versions
        val other = versions.first { it.versionKey != vm.uiState.value.selectedVersionKey }
        vm.openVersionSheet()
        vm.await("sheet") { it.versionSheetVisible }
        vm.selectVersion(other.versionKey, VersionSwitchEntry.SHEET)
        vm.await("selection") { it.selectedVersionKey == other.versionKey && !it.versionSheetVisible }
        vm.playMedia(vm.uiState.value.filePath ?: other.filePath, vm.uiState.value.title, null)
        val started = shadowOf(context as android.app.Application).nextStartedActivity
        assertNotNull(started)
        assertEquals(other.versionKey, started.getStringExtra(PlayerIntents.EXTRA_VERSION_KEY))
        // The choice is remembered for the title.
        val again = program.viewModel(context, "tmdb://movie/438631", null, null)
        again.await("remembered") { it.versionsComplete && it.selectedVersionKey == other.versionKey }
        assertFalse(again.uiState.value.versions.isEmpty())
    }
}
