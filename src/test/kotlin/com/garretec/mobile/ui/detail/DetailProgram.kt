package com.garretec.mobile.ui.detail

import android.content.Context
import com.garretec.mobile.app.JellyfinApp
import com.garretec.tv.data.api.TmdbService
import java.net.ConnectException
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

/** The detail page's program as the Koin module joins it, over the local library (Room), the metadata stand-ins and an Emby stand-in. */
internal class DetailProgram(context: Context, val database: AppDatabase) {
    val servers = ServerSources(context, database)
    val library: LocalMediaRepositoryImpl
    val history = PlaybackHistoryRepositoryImpl(database.historyDao(), database.mediaDao())
    /** While set, TMDB looks unreachable (the network is down): its calls are refused. */
    @Volatile var tmdbDown = false
    private val tmdb = Metadata.tmdb().let {
        Retrofit.Builder().baseUrl(JellyfinApp.TMDB_BASE_URL).addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                if (tmdbDown) throw ConnectException("TMDB unreachable") else chain.proceed(chain.request())
            }.build())
            .build().create(TmdbService::class.java)
    }
    private val trakt: TraktRepository
    private val auth: GarretecAuthRepository
    private val authApi: GarretecAuthApi
    val scraper: MediaScraper

    init {
        Stubs.use("fanart", "trakt", "omdb", "simkl", "garretec", "emby")
        ProviderKeys.updateKeys(linkedMapOf("tmdb" to listOf("test-key"), "omdb" to listOf("omdb-key"),
            "simkl" to listOf("simkl-id"), "trakt" to listOf("trakt-id")))
        lateinit var repository: LocalMediaRepositoryImpl
        val imageCache = ImageCache(context)
        val ai = RoutingAIScraper({ false }, CustomAIScraper { CustomAIProviderConfig() }, { null }, { null })
        val scraper = MediaScraper(
            tmdb, Metadata.service(FanartService.BASE_URL, FanartService::class.java), imageCache, context, ai,
            FolderLockManager(database.episodeLockDao()), CoroutineScope(Dispatchers.IO), lazy { repository },
            database.semanticCacheDao(),
        )
        trakt = TraktRepository(Metadata.service(Stubs.url("trakt"), TraktService::class.java), { ApiKeys.traktKeys() }, database.mediaDao())
        repository = LocalMediaRepositoryImpl(database, scraper, imageCache, trakt)
        library = repository
        this.scraper = scraper
        val store = TokenStore(context)
        authApi = Retrofit.Builder().baseUrl(Stubs.url("garretec")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(GarretecAuthApi::class.java)
        auth = GarretecAuthRepository(api = authApi, tokenManager = store, refreshCoordinator = DefaultAuthRefreshCoordinator(store))
    }

    fun viewModel(context: Context, itemId: String?, seriesKey: String?, embySourceId: String?): DetailViewModel {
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
    val end = System.currentTimeMillis() + timeoutMs
    while (!done(uiState.value)) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${uiState.value}" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
