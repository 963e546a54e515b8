/*
 * Builds the player's dependencies in the same shape as the app's Koin module and hands out
 * PlayerViewModels for given launch extras. The constructor fixes the pieces every view model
 * shares: the credentials and source repositories, the SMB pool and config, the composite
 * data-source factory, the token store, the playback history and the one 123pan repository and
 * resolver. Each viewModel call builds its own per-screen clients and managers around them, plus a
 * fresh playback backend. Tests keep one graph per test and read database, sources and history
 * from it to seed data and check saved progress.
 */
package com.garretec.mobile.ui.player

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.media3.datasource.DefaultHttpDataSource
import app.mpv.MpvNativeSupport
import app.playback.datasource.CompositeDataSourceFactory
import app.settings.AppSettings
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthInterceptor
import com.garretec.mobile.data.garretec.GarretecMembershipApi
import com.garretec.mobile.data.garretec.MembershipCacheManager
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.garretec.progress.GarretecProgressApi
import com.garretec.mobile.data.playback.PlaybackHistoryRepositoryImpl
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexDeviceInfo
import com.garretec.mobile.data.plex.PlexHeaderInterceptor
import com.garretec.mobile.data.plex.PlexTokenInvalidNotifier
import com.garretec.mobile.data.repository.DanmakuPreferencesRepository
import com.garretec.mobile.di.getGarretecUrlNormalized
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.ui.player.engine.EngineSwitchBackend
import com.garretec.mobile.ui.player.engine.ExoRouteProbe
import com.garretec.mobile.ui.player.engine.MpvBackend
import com.garretec.mobile.ui.player.engine.UrlInputResolver
import com.garretec.mobile.ui.player.segment.SegmentController
import com.garretec.mobile.ui.player.segment.SegmentPreferences
import com.garretec.mobile.ui.player.subtitle.SmbSubtitleProvider
import com.garretec.mobile.ui.player.subtitle.SubtitleExtensions
import com.garretec.mobile.ui.player.subtitle.WebDavSubtitleProvider
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.playback.media3.exoplayer.ExoEngine
import com.garretec.playback.media3.exoplayer.ExoPlayerOptions
import com.garretec.tv.data.api.introdb.IntroDbService
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.CloudDriveStreamResolverRegistry
import com.garretec.tv.data.cloud.pan123.Pan123StreamResolver
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.baidu.BaiduStreamResolver
import com.garretec.tv.data.network.guangya.GuangYaEndpointRateLimiter
import com.garretec.tv.data.network.guangya.GuangYaPanApi
import com.garretec.tv.data.network.guangya.GuangYaStreamResolver
import com.garretec.tv.data.network.pan123.Pan123GarretecApi
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.repository.BaiduPanRepository
import com.garretec.tv.data.repository.BaiduTokenManager
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.GuangYaTokenManager
import com.garretec.tv.data.repository.IntroDbSegmentRepository
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.data.subtitle.OpenSubtitlesClient
import com.garretec.tv.data.subtitle.SubtitleRepository
import com.garretec.tv.domain.segment.ImdbIdResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.FakeAndroidKeyStore
import testing.Metadata
import testing.Stubs
import testing.LocalLibrary

/**
 * The player's object graph built as the Koin module builds it (over the stand-ins and the local
 * hosts); [viewModel] makes a PlayerViewModel for one launch intent's extras.
 */
class PlayerGraph(private val context: Context, val database: AppDatabase) {
    /**
     * Kotlin runs init blocks and property initializers in textual order, so this comes before
     * every property below. The Stubs.use and FakeAndroidKeyStore.install calls therefore have run
     * before the token store, the server address and the Stubs.url lookups are first used.
     */
    init {
        Stubs.use("garretec", "introdb", "opensubtitles", "baidupan", "guangya", "guangyaaccount", "fanart", "trakt")
        FakeAndroidKeyStore.install()
    }

    /**
     * Every Retrofit API in this graph is built through Metadata.service with the given base
     * address; only the 123pan one is built by hand, with its own client.
     */
    private fun <T> retrofit(baseUrl: String, type: Class<T>): T = Metadata.service(baseUrl, type)

    /**
     * Public so tests can save media sources through it before building a view model.
     */
    val credentials = NetworkCredentialsRepository(context)
    val sources = MediaSourceRepositoryImpl(database, credentials)
    private val smbConfig = SmbConfigResolver(credentials, database.mediaSourceDao())
    /**
     * One pool serves the composite data-source factory and both SMB subtitle readers built in
     * viewModel, so playback and subtitle reads go through the same connections.
     */
    private val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))
    private val webDavHttp = DefaultHttpDataSource.Factory()
    /**
     * The same composite factory is the ExoEngine's base data source and a view model argument, so
     * the engine and the view model open WebDAV and SMB media the same way.
     */
    private val composite = CompositeDataSourceFactory(webDavHttp, pool, smbConfig, context)
    private val tokenStore = TokenStore(context)
    /**
     * Read once when the graph is built; all progress, membership and 123pan APIs below use this
     * address.
     */
    private val garretecUrl = getGarretecUrlNormalized(context, tokenStore)

    /**
     * Public so tests can poll getProgress for what the player saved. This ProgressSyncManager is
     * a separate instance from the one passed to the view model.
     */
    val history = PlaybackHistoryRepositoryImpl(
        database.historyDao(), database.mediaDao(),
        ProgressSyncManager(context, database, retrofit(garretecUrl, GarretecProgressApi::class.java), tokenStore),
    )

    // The plexOkHttpClient: its interceptor adds the source's token.
    private val plexHttp = OkHttpClient.Builder()
        .addInterceptor(PlexHeaderInterceptor(PlexDeviceInfo(clientIdentifier = "test-client"), sources, credentials, PlexTokenInvalidNotifier()))
        .build()

    // 123pan through the app backend, signed in as the garretecServerOkHttpClient is; one resolver (a Koin single).
    val pan123 = Pan123Repository(
        Retrofit.Builder().baseUrl(garretecUrl).addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(tokenStore, DefaultAuthRefreshCoordinator(tokenStore))).build())
            .build().create(Pan123GarretecApi::class.java),
        sources,
    )
    /**
     * Built once and wrapped in the stream-resolver registry of every view model, as a single
     * would be.
     */
    private val pan123Resolver = Pan123StreamResolver(pan123)

    /**
     * A fresh engine on each call, so every view model owns its own player. The mpv backend is
     * made only when the switch asks for it, and its mpv is created at once. The probe's second
     * function always answers null; the third reports whether native mpv is supported.
     */
    fun backend(): EngineSwitchBackend {
        val exo = ExoEngine(context, ExoPlayerOptions(baseDataSourceFactory = composite))
        return EngineSwitchBackend(
            exo = exo,
            mpvFactory = { hooks -> MpvBackend(context, UrlInputResolver(context), hooks).also { it.getOrCreateMpv() } },
            probe = ExoRouteProbe(exo, { _, _ -> null }, { MpvNativeSupport.isNativeSupported() }),
        )
    }

    /**
     * The map's keys are the launch intent's extras, such as extra_media_id and extra_source_type.
     */
    fun viewModel(extras: Map<String, Any?>): PlayerViewModel = viewModel(SavedStateHandle(extras))

    /**
     * These clients, token managers and limiter are new for each view model. One limiter is handed
     * to the token manager, the stream resolver and the repository of the same drive, so all three
     * share it.
     */
    fun viewModel(state: SavedStateHandle): PlayerViewModel {
        val uaProvider = EmbyUserAgentProvider(AppSettings(context))
        val baiduApi = retrofit(Stubs.url("baidupan"), BaiduPanApi::class.java)
        val baiduTokens = BaiduTokenManager(context)
        val limiter = GuangYaEndpointRateLimiter()
        val guangYaTokens = GuangYaTokenManager(context, limiter, CoroutineScope(SupervisorJob()))
        val guangYaApi = retrofit(Stubs.url("guangya"), GuangYaPanApi::class.java)
        val membership = MembershipRepository(retrofit(garretecUrl, GarretecMembershipApi::class.java), tokenStore, MembershipCacheManager(context))
        val introDb = retrofit(IntroDbService.BASE_URL, IntroDbService::class.java)
        // The arguments are positional, so their order must follow PlayerViewModel's constructor
        // parameter by parameter.
        return PlayerViewModel(
            state,
            LocalLibrary(context, database).repository,
            sources,
            credentials,
            smbConfig,
            backend(),
            SubtitleRepository(OpenSubtitlesClient(OkHttpClient()), null, pool, smbConfig),
            webDavHttp,
            composite,
            SubtitleExtensions(),
            WebDavSubtitleProvider(OkHttpClient()),
            SmbSubtitleProvider(pool, smbConfig),
            history,
            uaProvider,
            { url, token, sourceId -> EmbyApiClient(url, token, sourceId, OkHttpClient(), uaProvider, context) },
            { url, _, sourceId -> PlexApi(url, sourceId, plexHttp) },
            BaiduPanRepository(baiduApi, baiduTokens, BaiduStreamResolver(baiduApi, baiduTokens)),
            GuangYaPanRepository(guangYaApi, guangYaTokens, GuangYaStreamResolver(guangYaApi, guangYaTokens, GuangYaPanApi::businessUrl, limiter), limiter),
            pan123,
            CloudDriveProviderRegistry(emptyList()),
            CloudDriveStreamResolverRegistry(listOf(pan123Resolver)),
            DanmakuPreferencesRepository(context),
            FeatureGate(membership),
            SegmentController(IntroDbSegmentRepository(introDb, database.segmentDao())),
            ImdbIdResolver(Metadata.tmdb(), database.mediaDao()),
            SegmentPreferences(context),
            ProgressSyncManager(context, database, retrofit(garretecUrl, GarretecProgressApi::class.java), tokenStore),
            CoroutineScope(SupervisorJob()),
        )
    }
}
