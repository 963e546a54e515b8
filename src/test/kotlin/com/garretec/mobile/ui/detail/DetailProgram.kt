/*
 * Assembles DetailViewModel the way the app's dependency graph does, over a fresh Room database,
 * the metadata and auth stub servers, and Emby sources from ServerSources. Construction order
 * matters: the TMDB service is made first, then the init block selects the stubs and installs
 * provider keys, and only then is the library graph built with those keys. The movie and series
 * helpers scan files into the library, and the series helper saves playback history before
 * building the view model. The await extension polls uiState while draining the main looper.
 */
package com.garretec.mobile.ui.detail

import android.content.Context
import android.os.Looper
import coil3.ImageLoader
import com.garretec.mobile.data.detail.DetailEnrichmentRepository
import com.garretec.mobile.data.detail.version.EmbyRemoteVersionProvider
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.playback.PlaybackHistoryRepositoryImpl
import com.garretec.mobile.domain.detail.version.ResolveMediaVersionsUseCase
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import app.settings.AppSettings
import com.garretec.tv.data.api.OmdbService
import com.garretec.tv.data.api.SimklService
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.SimklRepository
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.Metadata
import testing.ServerSources
import testing.Stubs
import testing.LocalLibrary
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.domain.usecase.MediaAggregator
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.mobile.ui.navigation.toSeriesNavigationTarget
import com.garretec.tv.data.database.entity.PlaybackHistory
import kotlinx.coroutines.flow.first

/** The detail page's program as the Koin module joins it, over the local library (Room), the metadata stand-ins and an Emby stand-in. */
internal class DetailProgram(private val context: Context, val database: AppDatabase = restartDatabase(context)) {
    /**
     * Exposes the source, credential and Emby client repositories, so tests can add an Emby server
     * before building a view model.
     */
    val servers = ServerSources(context, database)
    val history = PlaybackHistoryRepositoryImpl(database.historyDao(), database.mediaDao())
    /**
     * Initialized before the init block below, since property initializers and init blocks run in
     * textual order.
     */
    private val tmdb = Metadata.tmdb()
    init {
        Stubs.use("omdb", "simkl", "garretec", "emby")
        // Installs one key per provider, so every later ApiKeys lookup finds a value.
        ProviderKeys.updateKeys(linkedMapOf("tmdb" to listOf("test-key"), "omdb" to listOf("omdb-key"),
            "simkl" to listOf("simkl-id"), "trakt" to listOf("trakt-id")))
    }
    /**
     * The Trakt keys are passed as a lambda, so they are read when used, after the keys above are
     * installed.
     */
    private val graph = LocalLibrary(context, database, tmdb, { ApiKeys.traktKeys() })
    val library = graph.repository
    private val trakt = graph.trakt
    val scraper = graph.scraper
    private val store = TokenStore(context)
    /**
     * Only a Gson converter and no auth interceptor, so favourite calls run with whatever token
     * the store holds.
     */
    private val authApi = Retrofit.Builder().baseUrl(Stubs.url("garretec")).addConverterFactory(GsonConverterFactory.create()).build()
        .create(GarretecAuthApi::class.java)
    private val auth = GarretecAuthRepository(api = authApi, tokenManager = store, refreshCoordinator = DefaultAuthRefreshCoordinator(store))

    /**
     * The arguments map positionally: itemId becomes sourceId, seriesKey becomes filePath and
     * embySourceId becomes relativePath. Any Plex lookup fails the test with "no Plex source".
     */
    fun viewModel(itemId: String?, seriesKey: String?, embySourceId: String?): DetailViewModel {
        val resolveEmby = ResolveEmbyTmdbMediaUseCase(servers.sources, servers.credentials, servers.embyClients)
        return DetailViewModel(
            application = context,
            imageLoader = ImageLoader(context),
            sourceId = itemId,
            filePath = seriesKey,
            relativePath = embySourceId,
            isEmbyFolder = false,
            localMediaRepository = library,
            mediaScraper = scraper,
            omdbRatingsRepository = OmdbRatingsRepository(Metadata.service(Stubs.url("omdb"), OmdbService::class.java), { ApiKeys.omdbKeys() }, database.mediaDao()),
            tmdbService = tmdb,
            mediaSourceRepository = servers.sources,
            networkCredentialsRepository = servers.credentials,
            embyOkHttpClient = OkHttpClient(),
            plexServiceDefinition = { _, _ -> error("no Plex source") },
            embyUserAgentProvider = EmbyUserAgentProvider(AppSettings(context)),
            garretecAuthRepository = auth,
            garretecAuthApi = authApi,
            traktRepository = trakt,
            detailEnrichmentRepository = DetailEnrichmentRepository(tmdb, database.detailMetaCacheDao(), { ApiKeys.TMDB }),
            simklRepository = SimklRepository(Metadata.service(Stubs.url("simkl"), SimklService::class.java)),
            resolveEmbyTmdbMediaUseCase = resolveEmby,
            resolveMediaVersionsUseCase = ResolveMediaVersionsUseCase(
                library, history, listOf(EmbyRemoteVersionProvider(resolveEmby, servers.sources, servers.credentials)), servers.sources,
            ),
            mediaVersionPreferenceDao = database.mediaVersionPreferenceDao(),
            playbackHistoryRepository = history,
        )
    }

    /** The page of a movie scanned into the library. */
    fun libraryMovie(path: String = "/dav/The.Movie.2010.1080p.mkv"): DetailViewModel {
        // The file's own path serves as the item id, and "dav1", the scanned source's id, goes in
        // the third argument.
        scan(path)
        return viewModel(path, null, "dav1")
    }

    /** The page of a series scanned into the library, its episode 1 watched to the end and episode 2 half way. */
    fun seriesWatchedHalfWay(): DetailViewModel {
        // Episode 2 is listed first, so its dateAdded is the earlier one, 1000 against 1001.
        scan("/dav/The Show/The.Show.S01E02.mkv", "/dav/The Show/The.Show.S01E01.mkv")
        // Takes the first emission of the aggregated library. It must hold exactly one series, or
        // single fails.
        val show = runBlocking { MediaAggregator(library).observeAggregatedMedia().first() }
            .filterIsInstance<UnifiedMediaItem.SeriesItem>().single()
        val target = show.toSeriesNavigationTarget()!!
        runBlocking {
            // Episode 1 stops at 2,550,000 of 2,600,000 ticks, about 98%. Episode 2 stops at
            // 1,300,000, exactly half, and its later lastPlayedDate of 6,000 makes it the most
            // recent play.
            history.saveProgress(PlaybackHistory(mediaPath = "/dav/The Show/The.Show.S01E01.mkv", sourceId = "dav1",
                positionTicks = 2_550_000L, durationTicks = 2_600_000L, lastPlayedDate = 5_000L, seriesName = "The Show", seasonNumber = 1, episodeNumber = 1))
            history.saveProgress(PlaybackHistory(mediaPath = "/dav/The Show/The.Show.S01E02.mkv", sourceId = "dav1",
                positionTicks = 1_300_000L, durationTicks = 2_600_000L, lastPlayedDate = 6_000L, seriesName = "The Show", seasonNumber = 1, episodeNumber = 2))
        }
        // The page opens by series key, not by a file, like navigation from a series row.
        return viewModel(null, target.seriesKey, target.embySourceId)
    }

    /** Files as the scanner saves them, then scraped as the scrape drain does. */
    fun scan(vararg paths: String) = runBlocking {
        database.mediaSourceDao().insertSource(
            MediaSourceEntity(id = "dav1", name = "NAS", type = SourceType.WEBDAV, baseUrl = "http://nas/dav", normalizedPath = "/", credentials = null)
        )
        library.upsertMediaList(paths.mapIndexed { i, path ->
            MediaEntity(localPath = path, sourceId = "dav1", title = path.substringAfterLast('/'), mediaType = "video", dateAdded = 1_000L + i)
        })
        library.findMediaByIds(paths.toList(), "dav1")
    }
}

/** Runs the main queue until [done] holds for the view model's state. */
internal fun DetailViewModel.await(what: String, timeoutMs: Long = 20_000, done: (com.garretec.mobile.ui.detail.models.DetailUiState) -> Boolean) {
    // Polls until done holds or the deadline passes. On timeout, check throws
    // IllegalStateException naming the wait and the current state. Each pass runs queued
    // main-thread work and then sleeps 20 ms, so background loads can post their results.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done(uiState.value)) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${uiState.value}" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
