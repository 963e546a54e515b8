/*
 * Builds the single Koin module that wires the mobile app. It holds the Jellyfin SDK, the shared
 * and named OkHttp clients, the Retrofit APIs, the Room DAOs, the repositories, the scanners, the
 * cloud-drive and Plex/Emby clients, the use cases and the view models. A single is built once, on
 * first lookup, and is then reused; a factory builds a new object on every lookup. Dependencies
 * resolve by type through get(), so definition order inside the block does not matter. Several
 * OkHttpClient bindings share one type and are told apart only by named qualifiers; an unqualified
 * get<OkHttpClient>() returns the base client. Long-running work hangs off the "AppScope" scope,
 * which closing Koin cancels.
 */
package com.garretec.mobile.di

import android.os.Build
import com.garretec.mobile.ui.files.FileBrowserViewModel
import store.DeviceCapabilityRepository
import app.appearance.AppearancePrefs
import app.appearance.MediaBadgeSettingsStore
import app.appearance.SubtitlePrefsStore
import app.playback.datasource.CompositeDataSourceFactory
import app.settings.AppSettings
import coil3.network.NetworkFetcher
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import com.garretec.mobile.data.detail.version.EmbyRemoteVersionProvider
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthInterceptor
import com.garretec.mobile.data.playback.PlaybackHistoryRepositoryImpl
import com.garretec.mobile.ui.settings.CustomAiViewModel
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import com.garretec.tv.data.repository.IntroDbSegmentRepository
import com.garretec.tv.data.repository.LocalMediaRepositoryImpl
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.UserViewsRepositoryImpl
import com.garretec.tv.data.scraper.ai.RoutingAIScraper
import com.garretec.tv.util.ApiKeys
import kotlinx.serialization.json.Json
import retrofit2.converter.gson.GsonConverterFactory
import android.provider.Settings
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import coil3.ImageLoader
import com.garretec.mobile.data.detail.DetailEnrichmentRepository
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.log.FeedbackApi
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.data.log.LogUploadApi
import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import com.garretec.mobile.data.mediaprobe.MediaProbeCache
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexAuthRepository
import com.garretec.mobile.data.plex.PlexDeviceInfo
import com.garretec.mobile.data.plex.PlexHeaderInterceptor
import com.garretec.mobile.data.plex.PlexServer
import com.garretec.mobile.data.plex.PlexTokenInvalidNotifier
import com.garretec.mobile.data.garretec.AuthRefreshCoordinator
import com.garretec.mobile.data.garretec.FavoriteSyncManager
import com.garretec.mobile.data.garretec.MembershipCacheManager
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.GarretecMembershipApi
import com.garretec.mobile.data.garretec.RuntimeKeysApi
import com.garretec.mobile.data.garretec.RuntimeKeysRepository
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.data.garretec.progress.GarretecProgressApi
import com.garretec.mobile.data.repository.DanmakuPreferencesRepository
import com.garretec.mobile.domain.ai.AISearchMediaUseCase
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability
import com.garretec.mobile.domain.detail.version.RemoteVersionProvider
import com.garretec.mobile.domain.detail.version.ResolveMediaVersionsUseCase
import com.garretec.mobile.domain.discover.GetDiscoveryDefaultContentUseCase
import com.garretec.mobile.domain.discover.GetMdbListDetailUseCase
import com.garretec.mobile.domain.discover.GetMdbListSummariesUseCase
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.domain.discover.MdbListCacheStore
import com.garretec.mobile.domain.discover.MdbListPosterHydrator
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.domain.discover.SearchEmbyMediaUseCase
import com.garretec.mobile.domain.discover.SearchLocalMediaUseCase
import com.garretec.mobile.domain.discover.SearchLocalPeopleUseCase
import com.garretec.mobile.domain.discover.SearchMdbListsUseCase
import com.garretec.mobile.domain.discover.SearchRankingMediaUseCase
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.domain.emby.GetEmbyCategoriesUseCase
import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import com.garretec.mobile.domain.emby.GetEmbyHeroCandidatesUseCase
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.mobile.domain.emby.SyncEmbyResumeUseCase
import com.garretec.mobile.domain.membership.CheckFeatureAccessUseCase
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.domain.membership.RefreshMembershipStatusUseCase
import com.garretec.mobile.domain.playback.ContinueWatchingActionsUseCase
import com.garretec.mobile.domain.playback.GetContinueWatchingUseCase
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.mobile.domain.plex.GetPlexChildrenUseCase
import com.garretec.mobile.domain.plex.GetPlexDetailUseCase
import com.garretec.mobile.domain.plex.GetPlexItemsUseCase
import com.garretec.mobile.domain.plex.GetPlexLibrariesUseCase
import com.garretec.mobile.domain.recommendation.GetRecommendationUseCase
import com.garretec.mobile.domain.usecase.CollectLogsUseCase
import com.garretec.mobile.domain.usecase.UploadLogUseCase
import com.garretec.mobile.ui.allmedia.AllMediaViewModel
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.detail.DetailViewModel
import com.garretec.mobile.ui.discover.DiscoverViewModel
import com.garretec.mobile.ui.discover.mdblist.MdbListDetailViewModel
import com.garretec.mobile.ui.discover.ranking.RankingListViewModel
import com.garretec.mobile.ui.discover.trailers.TrailerFeedViewModel
import com.garretec.mobile.ui.favorites.FavoritesViewModel
import com.garretec.mobile.ui.files.FilesViewModel
import com.garretec.mobile.ui.files.MediaSourceAddViewModel
import com.garretec.mobile.ui.files.PlexSourceViewModel
import com.garretec.mobile.ui.files.SourceManagerViewModel
import com.garretec.mobile.ui.home.HomeViewModel
import com.garretec.mobile.ui.membership.MembershipViewModel
import com.garretec.mobile.ui.person.PersonDetailViewModel
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.mobile.ui.player.segment.SegmentController
import com.garretec.mobile.ui.player.segment.SegmentPreferences
import com.garretec.mobile.ui.player.subtitle.SmbSubtitleProvider
import com.garretec.mobile.ui.player.subtitle.SubtitleExtensions
import com.garretec.mobile.ui.player.subtitle.WebDavSubtitleProvider
import com.garretec.mobile.ui.settings.DanmakuSettingsViewModel
import com.garretec.mobile.ui.settings.DiagnosticLogViewModel
import com.garretec.playback.core.backend.PlayerBackend
import com.garretec.tv.data.api.FanartService
import com.garretec.tv.data.api.OmdbService
import com.garretec.tv.data.api.SimklService
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TraktService
import com.garretec.tv.data.api.introdb.IntroDbService
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.CloudDriveStreamResolverRegistry
import com.garretec.tv.data.cloud.baidu.BaiduCloudDriveProvider
import com.garretec.tv.data.cloud.baidu.BaiduCloudDriveStreamResolver
import com.garretec.tv.data.cloud.guangya.GuangYaCloudDriveProvider
import com.garretec.tv.data.cloud.guangya.GuangYaCloudDriveStreamResolver
import com.garretec.tv.data.cloud.pan123.Pan123CloudDriveProvider
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import com.garretec.tv.data.cloud.pan123.Pan123StreamResolver
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.dao.BrowsePositionDao
import com.garretec.tv.data.database.dao.DetailMetaCacheDao
import com.garretec.tv.data.database.dao.EpisodeLockDao
import com.garretec.tv.data.database.dao.FavoritesDao
import com.garretec.tv.data.database.dao.HistoryDao
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.dao.MediaVersionPreferenceDao
import com.garretec.tv.data.database.dao.SegmentDao
import com.garretec.tv.data.database.dao.SemanticCacheDao
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.baidu.BaiduStreamResolver
import com.garretec.tv.data.network.guangya.GuangYaEndpointRateLimiter
import com.garretec.tv.data.network.guangya.GuangYaPanApi
import com.garretec.tv.data.network.guangya.GuangYaStreamResolver
import com.garretec.tv.data.network.pan123.Pan123GarretecApi
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.repository.BaiduPanRepository
import com.garretec.tv.data.repository.BaiduTokenManager
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.GuangYaTokenManager
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.data.repository.SegmentRepository
import com.garretec.tv.data.repository.SimklRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.data.repository.UserViewsRepository
import com.garretec.tv.data.scanner.MediaScanCoordinator
import com.garretec.tv.data.scanner.MediaScopeRepository
import com.garretec.tv.data.scanner.SourceScanLocks
import com.garretec.tv.data.scraper.BaiduPanScanner
import com.garretec.tv.data.scraper.FolderLockManager
import com.garretec.tv.data.scraper.GuangYaPanScanner
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.data.scraper.WebDavScanner
import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.CustomAiConfigStore
import com.garretec.tv.data.scraper.ai.HunyuanAIScraper
import com.garretec.tv.data.scraper.ai.SiliconFlowAiScraper
import com.garretec.tv.data.scraper.ai.ZhipuAiScraper
import com.garretec.tv.data.subtitle.OpenSubtitlesClient
import com.garretec.tv.data.subtitle.SubtitleRepository
import com.garretec.tv.domain.segment.ImdbIdResolver
import com.garretec.tv.domain.usecase.BaiduAuthUseCase
import com.garretec.tv.domain.usecase.GetHeroMediaUseCase
import com.garretec.tv.domain.usecase.GuangYaAuthUseCase
import com.garretec.tv.domain.usecase.MediaAggregator
import com.garretec.tv.domain.usecase.Pan123BindUseCase
import com.garretec.tv.util.ImageCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import org.jellyfin.sdk.Jellyfin
import org.jellyfin.sdk.JellyfinOptions
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.HttpClientOptions
import org.jellyfin.sdk.api.okhttp.OkHttpFactory
import org.jellyfin.sdk.model.ClientInfo
import org.jellyfin.sdk.model.DeviceInfo
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.dsl.onClose
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.UUID

object MobileDiModule {
    /**
     * Object properties are initialised top to bottom, and module { } runs its block as soon as
     * mobileAppModule is initialised. This qualifier must therefore stay declared above
     * mobileAppModule, or it would still be null when the DeviceInfo definition and createJellyfin
     * use it.
     */
    private val defaultDeviceInfo: StringQualifier = named("defaultDeviceInfo")

    /**
     * Returns the same Module instance on every call, so loading it twice hands Koin the same
     * definitions twice.
     */
    fun getMobileAppModule(): Module = mobileAppModule

    /**
     * Every definition below is lazy: its block runs when something first asks for that type
     * (singles) or on each request (factories). A failing constructor therefore surfaces at lookup
     * time, not when the module loads.
     */
    private val mobileAppModule = module {
        // Both dispatchers are bound under names, so consumers must ask for named("io") or
        // named("main"). An unqualified CoroutineDispatcher lookup finds no definition in this
        // module.
        single<kotlinx.coroutines.CoroutineDispatcher>(named("io")) { kotlinx.coroutines.Dispatchers.IO }
        single<kotlinx.coroutines.CoroutineDispatcher>(named("main")) { kotlinx.coroutines.Dispatchers.Main }

        // App-scope coroutine scope (SupervisorJob + main dispatcher)
        single<kotlinx.coroutines.CoroutineScope>(named("AppScope")) {
            // SupervisorJob stops one failed child from cancelling its siblings or the scope.
            // Main.immediate runs a launch at once when the caller is already on the main thread,
            // instead of re-dispatching. Work started on it lasts as long as Koin, the application's
            // whole life: closing Koin (GarretecMobileApp.onTerminate) cancels it.
            kotlinx.coroutines.CoroutineScope(
                kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main.immediate,
            )
        } onClose { it?.cancel() }

        // One shared Json instance. With ignoreUnknownKeys, fields in the input that the target
        // class lacks are skipped instead of making decoding throw. RankingCacheStore and
        // MdbListCacheStore both receive this instance through json = get().
        single { Json { ignoreUnknownKeys = true } }

        // ── Device info for Jellyfin SDK ──
        single<DeviceInfo>(defaultDeviceInfo) {
            // The id comes from the device's ANDROID_ID, so each device reports its own id to the
            // Jellyfin SDK. The name is a constant literal.
            DeviceInfo(
                id = Settings.Secure.getString(androidContext().contentResolver, Settings.Secure.ANDROID_ID)
                    ?: UUID.randomUUID().toString().replace("-", ""),
                name = "Garretec Mobile",
            )
        }

        // ── OkHttpFactory ──
        single<OkHttpFactory> {
            // Shared by createJellyfin, which uses this one instance both to build API clients and
            // as the socket connection factory.
            OkHttpFactory()
        }

        // ── HttpClientOptions ──
        single<HttpClientOptions> {
            HttpClientOptions()
        }

        // ── Jellyfin SDK ──
        single<Jellyfin> { createJellyfin(this, it) }

        // createApi() is called with no arguments, and the result is a single, so the whole app
        // shares one ApiClient from the one Jellyfin instance.
        single<ApiClient> { get<Jellyfin>().createApi() }

        // ── OkHttpClient base ──
        single<OkHttpClient> {
            // The unqualified base client. Each named client below starts from newBuilder() on it,
            // which copies its settings and shares its connection pool and dispatcher.
            // Interceptors added to a copy never reach this client or the other copies.
            OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build()
        }

        // Built once from the one dependency get() resolves here; later lookups return the same
        // object.
        single<HeroTrailerReachability> {
            HeroTrailerReachability.create(get())
        }

        // ── Auth layer ──
        single { TokenStore(androidContext()) }
        // Garretec server APIs bind to this name, so an interceptor added here reaches only them and
        // not TMDB or the cloud drives.
        single<OkHttpClient>(named("garretecServerOkHttpClient")) {
            get<OkHttpClient>().newBuilder().addInterceptor(GarretecAuthInterceptor(get(), get())).build()
        }
        // Retrofit tries converters in the order they are added. Scalars claims String and
        // primitive bodies, so those are passed through raw; Gson, added last, takes every other
        // type. The base URL is computed once, when this singleton is first resolved, and the
        // Retrofit instance keeps it from then on.
        single {
            val client = get<OkHttpClient>(named("garretecServerOkHttpClient"))
            retrofit2.Retrofit.Builder()
                .client(client)
                .baseUrl(getGarretecUrlNormalized(androidContext(), tokenStore = get()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GarretecAuthApi::class.java)
        }
        // Same client, URL source and converters as GarretecAuthApi. The builder is repeated
        // rather than shared, so a change to how Garretec APIs are built has to be made in each
        // such definition.
        single {
            val client = get<OkHttpClient>(named("garretecServerOkHttpClient"))
            retrofit2.Retrofit.Builder()
                .client(client)
                .baseUrl(getGarretecUrlNormalized(androidContext(), tokenStore = get()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MdbListGarretecApi::class.java)
        }

        // ── Membership layer ──
        single {
            val client = get<OkHttpClient>(named("garretecServerOkHttpClient"))
            // Unlike the other Garretec APIs, this one uses the fixed GARRETEC_BASE_URL rather than
            // the stored server URL. trimEnd plus "/" leaves exactly one trailing slash, which
            // Retrofit requires. For example, ".../api//" becomes ".../api/" and ".../api" becomes
            // ".../api/".
            retrofit2.Retrofit.Builder()
                .client(client)
                .baseUrl(com.garretec.mobile.app.JellyfinApp.GARRETEC_BASE_URL.trimEnd('/') + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GarretecMembershipApi::class.java)
        }
        single {
            // RuntimeKeysApi is handed the Garretec client explicitly. An unqualified get() would
            // give it the base client instead.
            RuntimeKeysApiFactory().invoke(this, it)
        }
        single {
            // Takes the Android context and one more dependency resolved by type; as a single, it
            // is shared by every consumer.
            RuntimeKeysRepository(androidContext(), get())
        }
        single {
            // One cache manager per process. It is shared by MembershipRepository and
            // GarretecAuthRepository, which both receive cacheManager/membershipCacheManager
            // through get().
            MembershipCacheManager(androidContext())
        }

        single { PaymentSessionStore(androidContext()) }
        // This is bound to the MembershipRepository interface, so asking for
        // GarretecMembershipRepository by its concrete type does not resolve.
        single<MembershipRepository> {
            MembershipRepository(api = get(), tokenManager = get(), cacheManager = get(), authRepository = get())
        }

        // FeatureGate is a single over the single MembershipRepository, so all gates read through
        // the same repository object.
        single<FeatureGate> {
            FeatureGate(repository = get())
        }

        // Use cases here are factories: each lookup builds a fresh, short-lived object over the
        // shared repository, so they must not rely on keeping state between calls.
        factory {
            CheckFeatureAccessUseCase(repository = get())
        }

        factory {
            RefreshMembershipStatusUseCase(
                repository = get(),
            )
        }

        // A new view model on each lookup. All five arguments are resolved by their declared types
        // at that moment, so a type with no definition in the running graph fails here, when the
        // screen asks for it.
        factory {
            MembershipViewModel(
                repository = get(),
                alipaySession = get(),
                alipayGateway = get(),
                googlePlayBillingGateway = get(),
                douyinGateway = get(),
            )
        }

        // ── Diagnostics / Logging layer ──
        single {
            // Needs only the application context; one instance is shared by the log-collection and
            // upload use cases.
            LogRepository(
                context = androidContext(),
            )
        }
        // Uses the Garretec server client, so log uploads pass through GarretecAuthInterceptor
        // like the other Garretec calls.
        single<LogUploadApi> {
            retrofit2.Retrofit.Builder()
                .client(get<OkHttpClient>(named("garretecServerOkHttpClient")))
                .baseUrl(getGarretecUrlNormalized(androidContext(), tokenStore = get()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogUploadApi::class.java)
        }
        // Same client, URL and converter set as LogUploadApi; feedback requests get the same
        // interceptor chain.
        single<FeedbackApi> {
            retrofit2.Retrofit.Builder()
                .client(get<OkHttpClient>(named("garretecServerOkHttpClient")))
                .baseUrl(getGarretecUrlNormalized(androidContext(), tokenStore = get()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FeedbackApi::class.java)
        }

        // UseCases: log collection and upload
        factory { CollectLogsUseCase(logRepository = get()) }
        factory {
            // A factory; the API and repository it gets are the shared singles, so only the
            // use-case wrapper is new per call.
            UploadLogUseCase(
                api = get(),
                logRepository = get(),
            )
        }

        // isLoggedInProvider is a lambda, so GarretecAuthRepository is looked up only when login
        // state is asked for, not while this manager is constructed. GarretecAuthRepository itself
        // is built with favoriteSyncManager = get(), so an eager lookup here would resolve the two
        // definitions inside each other.
        single { FavoriteSyncManager(localMediaRepository = get(), garretecAuthApi = get(), isLoggedInProvider = { get<GarretecAuthRepository>().isLoggedIn }) }

        // Bound to the AuthRefreshCoordinator interface; ask for the interface, not the Default
        // implementation, to get this instance.
        single<AuthRefreshCoordinator> { DefaultAuthRefreshCoordinator(get()) }

        // Resolving this repository first builds all six collaborators if they do not exist yet,
        // including the sync and cache managers; all are singles, so it shares them with every
        // other consumer.
        single { GarretecAuthRepository(api = get(), tokenManager = get(), favoriteSyncManager = get(), refreshCoordinator = get(), membershipCacheManager = get(), progressSyncManager = get()) }

        // Declared as a single, unlike the other view models, so every screen that asks for it
        // gets the same AuthViewModel for the whole process life.
        single { AuthViewModel(repository = get(), membershipRepository = get()) }

        // ── Metadata services ──
        single<TmdbService> {
            // Metadata services use the unqualified base client, so requests to them carry no
            // Garretec auth interceptor. Only Gson is registered.
            retrofit2.Retrofit.Builder()
                .client(get<OkHttpClient>())
                .baseUrl(com.garretec.mobile.app.JellyfinApp.TMDB_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TmdbService::class.java)
        }
        single<OmdbService> {
            // The base URL comes from HostSettings.url with the key "omdb" and a literal URL as
            // its second argument; it is computed once, when the service is first resolved.
            retrofit2.Retrofit.Builder()
                .client(get<OkHttpClient>())
                .baseUrl(com.garretec.mobile.HostSettings.url("omdb", "https://www.omdbapi.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OmdbService::class.java)
        }
        single<TraktService> {
            // Built through KvRetrofit with the base client passed as clientOverride, so Trakt
            // calls share the base connection pool.
            com.garretec.mobile.data.network.KvRetrofit.build(
                clientOverride = get<OkHttpClient>(),
            ).create(TraktService::class.java)
        }
        single<FanartService> {
            // The base URL is the BASE_URL constant on FanartService itself.
            retrofit2.Retrofit.Builder()
                .client(get<OkHttpClient>())
                .baseUrl(FanartService.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FanartService::class.java)
        }
        single<IntroDbService> {
            // Uses IntroDbService.BASE_URL and the base client. IntroDbSegmentRepository receives
            // this service through introDbService = get().
            retrofit2.Retrofit.Builder()
                .client(get<OkHttpClient>())
                .baseUrl(IntroDbService.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IntroDbService::class.java)
        }

        // ── Subtitles ──
        single<OpenSubtitlesClient> {
            // Receives the base client explicitly, so subtitle downloads share its pool and carry
            // no Garretec headers.
            OpenSubtitlesClient(
                okHttpClient = get<OkHttpClient>(),
            )
        }
        // Both arguments are resolved by type at first lookup; one provider is shared by every
        // player.
        single { SmbSubtitleProvider(get(), get()) }
        single { WebDavSubtitleProvider(get()) }
        // Takes no arguments; registered so that consumers can receive it by injection.
        single { SubtitleExtensions() }

        // ── Database ──
        single { AppDatabase.getInstance(androidContext()) }
        single<MediaDao> {
            // Each DAO binding asks the one AppDatabase single, so every DAO comes from the same
            // database instance.
            get<AppDatabase>().mediaDao()
        }
        single<HistoryDao> {
            get<AppDatabase>().historyDao()
        }
        single<MediaVersionPreferenceDao> {
            get<AppDatabase>().mediaVersionPreferenceDao()
        }
        // Bound to the RemoteVersionProvider interface, so get<RemoteVersionProvider>() returns
        // this Emby-backed instance.
        single<RemoteVersionProvider> { EmbyRemoteVersionProvider(get(), get(), get()) }
        // The provider list holds exactly one element, the Emby provider; another source has to be
        // bound under its own name or type and added to this list explicitly.
        single { ResolveMediaVersionsUseCase(get(), get(), listOf(get<RemoteVersionProvider>()), get()) }
        single<FavoritesDao> {
            get<AppDatabase>().favoritesDao()
        }
        single<MediaSourceDao> {
            get<AppDatabase>().mediaSourceDao()
        }
        single<EpisodeLockDao> {
            get<AppDatabase>().episodeLockDao()
        }
        single<SemanticCacheDao> {
            get<AppDatabase>().semanticCacheDao()
        }
        single<BrowsePositionDao> {
            get<AppDatabase>().browsePositionDao()
        }
        single<SegmentDao> {
            get<AppDatabase>().segmentDao()
        }
        single<DetailMetaCacheDao> {
            get<AppDatabase>().detailMetaCacheDao()
        }
        single<LocalMediaRepository> {
            // Bound to the LocalMediaRepository interface. The four named arguments are resolved
            // by their parameter types when the repository is first requested.
            LocalMediaRepositoryImpl(
                database = get(),
                tmdbScraper = get(),
                imageCacheManager = get(),
                traktRepository = get(),
            )
        }
        single<UserViewsRepository> {
            UserViewsRepositoryImpl(get())
        }
        single<NetworkCredentialsRepository> {
            // Only needs the context. Several scanners, Emby use cases and the Plex interceptors
            // share this one instance.
            NetworkCredentialsRepository(
                context = androidContext(),
            )
        }
        // A single, so every reader and writer of app settings goes through the same object.
        single { AppSettings(androidContext()) }

        // ── Segment / Intro / Outro ──
        single<SegmentRepository> {
            // Bound to the SegmentRepository interface: segments are read and written through
            // SegmentDao, with IntroDbService as the remote source.
            IntroDbSegmentRepository(
                segmentDao = get(),
                introDbService = get(),
            )
        }
        single<ImdbIdResolver> {
            // Shares the TMDB service and the MediaDao single with the rest of the graph.
            ImdbIdResolver(
                tmdbService = get(),
                mediaDao = get(),
            )
        }
        factory<SegmentController> {
            // A factory, so each player that asks for a SegmentController gets its own, while all
            // of them share the SegmentRepository single.
            SegmentController(
                segmentRepository = get(),
            )
        }
        single<SegmentPreferences> {
            // Preference stores like this one and the ones below are singles, so the whole app
            // reads one in-memory copy per store.
            SegmentPreferences(androidContext())
        }

        single { DanmakuPreferencesRepository(androidContext()) }
        single { AppearancePrefs(androidContext()) }
        single { MediaBadgeSettingsStore(androidContext()) }
        single { SubtitlePrefsStore(androidContext()) }
        single { DeviceCapabilityRepository(androidContext()) }
        // Passes the Koin scope and the lookup parameters on to mediaProbeCacheDefinition, which
        // builds the cache; the result is kept as a single.
        single { mediaProbeCacheDefinition(this, it) }

        // ── Playback progress ──
        single<PlaybackHistoryRepository> { PlaybackHistoryRepositoryImpl(get(), get(), get()) }
        // Only the Gson converter is registered here, unlike the auth API, so every body type,
        // String included, goes through Gson.
        single {
            retrofit2.Retrofit.Builder()
                .client(get<OkHttpClient>(named("garretecServerOkHttpClient")))
                .baseUrl(getGarretecUrlNormalized(androidContext(), tokenStore = get()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GarretecProgressApi::class.java)
        }
        // The last argument is the named AppScope. Every CoroutineScope in this module is
        // registered under a name, so an unqualified get() for a scope would find no definition
        // here.
        single { ProgressSyncManager(androidContext(), get(), get(), get(), get(named("AppScope"))) }
        // Declared as a single, unlike most use cases, so one instance is shared by every caller.
        single { GetContinueWatchingUseCase(get(), get()) }

        // ── Network / Source layer ──
        single { WebDavClientImpl(get()) }
        // Aliases the interface to the concrete single. get<WebDavClient>() and
        // get<WebDavClientImpl>() return the same object; building a second WebDavClientImpl here
        // would give two separate clients.
        single<WebDavClient> { get<WebDavClientImpl>() }
        // Both dependencies resolve by type when the resolver is first needed.
        single { SmbConfigResolver(get(), get()) }
        // The pool runs its work in AppScope, so that work lasts until Koin closes rather than
        // ending with any one screen.
        single { SmbConnectionPool(get(named("AppScope"))) }
        // Bound to the MediaSourceRepository interface; scanners, view models and Plex
        // interceptors all share this one instance.
        single<MediaSourceRepository> { MediaSourceRepositoryImpl(get(), get()) }
        // webDavClient resolves to the alias above and smbConnectionPool to the single pool, so
        // subtitle fetches reuse the same clients and SMB connections as scanning.
        single<SubtitleRepository> {
            SubtitleRepository(
                openSubtitlesClient = get(),
                webDavClient = get(),
                smbConnectionPool = get(),
                smbConfigResolver = get(),
            )
        }
        // The key list is supplied as a lambda, so ApiKeys.omdbKeys() is evaluated each time the
        // repository calls it, not once at construction.
        single { OmdbRatingsRepository(get(), { ApiKeys.omdbKeys() }, get()) }
        single<TraktRepository> {
            // traktClientIdsProvider is likewise re-evaluated on every call, so the repository
            // sees whatever ApiKeys.traktKeys() returns at that moment.
            TraktRepository(
                traktService = get<TraktService>(),
                traktClientIdsProvider = { ApiKeys.traktKeys() },
                mediaDao = get(),
            )
        }
        single<SimklService> {
            // Built the same way as TraktService, through KvRetrofit with the base client.
            com.garretec.mobile.data.network.KvRetrofit.build(
                clientOverride = get<OkHttpClient>(),
            ).create(SimklService::class.java)
        }
        single<SimklRepository> {
            SimklRepository(
                simklService = get<SimklService>(),
            )
        }
        single<DetailEnrichmentRepository> {
            // apiKeys reads ApiKeys.TMDB on each invocation. TMDB results are cached through
            // DetailMetaCacheDao.
            DetailEnrichmentRepository(
                tmdbService = get<TmdbService>(),
                detailMetaCacheDao = get(),
                apiKeys = { ApiKeys.TMDB },
            )
        }

        // ── Concrete media scanners ──
        single<WebDavScanner> {
            // Scanners launch their work in AppScope, so a scan keeps running after the screen
            // that started it is gone and stops when Koin closes.
            WebDavScanner(
                webDavClient = get(),
                credentialsRepo = get(),
                localMediaRepository = get(),
                mediaDao = get(),
                scannerScope = get(named("AppScope")),
            )
        }
        single<SmbScanner> {
            // Uses the same SmbConnectionPool single as SubtitleRepository.
            SmbScanner(
                connectionPool = get(),
                mediaDao = get(),
                localMediaRepository = get(),
                scannerScope = get(named("AppScope")),
            )
        }

        // ── Baidu ──
        single<BaiduTokenManager> {
            // Needs only the context; the API, stream resolver, repository, scanner and auth use
            // case below all get this instance.
            BaiduTokenManager(
                context = androidContext(),
            )
        }
        // A separate client object with the base settings and no extra interceptors, bound by name
        // so that BaiduPanApi can select it.
        single<OkHttpClient>(named("baiduOkHttpClient")) {
            get<OkHttpClient>().newBuilder().build()
        }
        single {
            // The base URL comes from HostSettings.url with the key "baidupan" and a literal
            // fallback argument, computed once on first lookup.
            retrofit2.Retrofit.Builder()
                .baseUrl(com.garretec.mobile.HostSettings.url("baidupan", "https://pan.baidu.com/"))
                .client(get<OkHttpClient>(named("baiduOkHttpClient")))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BaiduPanApi::class.java)
        }
        single {
            // Both arguments are resolved by type on first lookup.
            BaiduStreamResolver(get(), get())
        }
        single {
            BaiduPanRepository(get(), get(), get())
        }
        single<BaiduPanScanner> {
            // Gets the Baidu API and token manager singles and runs its work in AppScope.
            BaiduPanScanner(
                api = get(),
                tokenManager = get(),
                localMediaRepository = get(),
                mediaDao = get(),
                scannerScope = get(named("AppScope")),
            )
        }
        factory {
            // A factory, so each auth flow gets a fresh use case over the shared token state.
            BaiduAuthUseCase(get(), androidContext())
        }

        // ── GuangYa ──
        single<GuangYaTokenManager> {
            // rateLimiter refers to a definition further down; Koin resolves on demand, so that
            // order is allowed.
            GuangYaTokenManager(
                context = androidContext(),
                rateLimiter = get(),
                appScope = get(named("AppScope")),
            )
        }
        single {
            // A single, so the token manager and every other holder of the limiter share one
            // limiter state.
            GuangYaEndpointRateLimiter()
        }
        single<OkHttpClient>(named("guangyaOkHttpClient")) {
            // GuangYaPanApiClient's client: business calls carry the signed-in bearer token and
            // the request signature; the keys are the placeholders the code expects.
            com.garretec.tv.data.network.guangya.GuangYaPanApiClient(
                get(), com.garretec.mobile.ui.auth.GuangYaAuthActivity.CLIENT_ID, "YOUR_GUANGYA_SIGN_SECRET",
                com.garretec.mobile.ui.auth.GuangYaAuthActivity.PROJECT_ID,
            ).createOkHttpClient()
        }
        single {
            // Uses the dedicated guangyaOkHttpClient, so business calls get that client's own
            // interceptors rather than the base client's.
            retrofit2.Retrofit.Builder()
                .baseUrl(GuangYaPanApi.GUANGYA_BUSINESS_BASE_URL)
                .client(get<OkHttpClient>(named("guangyaOkHttpClient")))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GuangYaPanApi::class.java)
        }
        single {
            // The third argument maps a path to a full business URL through
            // GuangYaPanApi.businessUrl and runs on each call.
            GuangYaStreamResolver(get(), get(), { path -> GuangYaPanApi.businessUrl(path) }, get())
        }
        single {
            GuangYaPanRepository(get(), get(), get(), get())
        }
        single<GuangYaPanScanner> {
            // Lists files through the GuangYa repository rather than the raw API and runs its work
            // in AppScope.
            GuangYaPanScanner(
                guangYaPanRepository = get(),
                localMediaRepository = get(),
                mediaDao = get(),
                scannerScope = get(named("AppScope")),
            )
        }
        factory {
            GuangYaAuthUseCase(get(), androidContext())
        }

        // ── 123Pan ──
        single {
            // Goes through the Garretec server client and base URL, not a client of its own; only
            // Gson is registered.
            retrofit2.Retrofit.Builder()
                .client(get<OkHttpClient>(named("garretecServerOkHttpClient")))
                .baseUrl(getGarretecUrlNormalized(androidContext(), tokenStore = get()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Pan123GarretecApi::class.java)
        }
        single<Pan123Repository> {
            // Both arguments are resolved by type when the repository is first requested.
            Pan123Repository(get(), get())
        }

        // ── Cloud drive providers / resolvers ──
        single { BaiduCloudDriveProvider(get()) }
        // The three providers and three resolvers are singles; the registries below hold these
        // same instances.
        single { GuangYaCloudDriveProvider(get()) }
        single { Pan123CloudDriveProvider(get()) }
        single { BaiduCloudDriveStreamResolver(androidContext(), get()) }
        single { GuangYaCloudDriveStreamResolver(get()) }
        single { Pan123StreamResolver(get()) }
        single {
            // Holds one provider per drive. A new drive needs its own single above and an entry in
            // this list, or the registry will not contain it.
            CloudDriveProviderRegistry(
                listOf(
                    get<BaiduCloudDriveProvider>(),
                    get<GuangYaCloudDriveProvider>(),
                    get<Pan123CloudDriveProvider>(),
                ),
            )
        }
        single {
            // Same rule as the provider registry: each resolver must be defined above and listed
            // here.
            CloudDriveStreamResolverRegistry(
                listOf(
                    get<BaiduCloudDriveStreamResolver>(),
                    get<GuangYaCloudDriveStreamResolver>(),
                    get<Pan123StreamResolver>(),
                ),
            )
        }
        // Four dependencies resolved by position and type; each must have exactly one unqualified
        // binding.
        single { Pan123ScannerAdapter(get(), get(), get(), get()) }
        factory {
            Pan123BindUseCase(get(), androidContext())
        }

        // ── Plex integration ──
        single {
            // If ANDROID_ID is null, a random UUID with its dashes removed is used (32 hex
            // characters). As a single, that fallback id stays fixed for the process, but a new
            // one is drawn after each restart.
            PlexDeviceInfo(
                deviceName = Build.MODEL,
                clientIdentifier =
                    Settings.Secure
                        .getString(
                            androidContext().contentResolver,
                            Settings.Secure.ANDROID_ID,
                        ) ?: UUID.randomUUID().toString().replace("-", ""),
            )
        }
        single<PlexTokenInvalidNotifier> {
            // One notifier per process, so every holder of this notifier shares the same object.
            PlexTokenInvalidNotifier()
        }
        single {
            // This unqualified interceptor is the one plexOkHttpClient adds to its chain.
            PlexHeaderInterceptor(
                deviceInfo = get(),
                mediaSourceRepository = get(),
                credentialsRepository = get(),
                authNotifier = get(),
            )
        }

        // ── Scanning ──
        single { MediaScopeRepository(get()) }
        // A single, so every scan path that receives it works with the same lock object.
        single { SourceScanLocks() }
        // Eleven arguments in constructor order; the first ten resolve by type and the last is
        // AppScope. Reordering the constructor parameters means reordering these lookups too.
        single { MediaScanCoordinator(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(named("AppScope"))) }

        // A second, independent interceptor built from the same four dependencies and reachable
        // only under this name; plexOkHttpClient does not use it.
        single(named("plexPlayerHeaderInterceptor")) {
            PlexHeaderInterceptor(
                deviceInfo = get(),
                mediaSourceRepository = get(),
                credentialsRepository = get(),
                authNotifier = get(),
            )
        }
        single<PlexAuthRepository> {
            // Gets the context and one dependency resolved by type.
            PlexAuthRepository(androidContext(), get())
        }
        single<PlexServer> {
            // Probes servers through a plain copy of the base client, without the Plex header
            // interceptor.
            PlexServer(
                deviceInfo = get(),
                httpClient = get(named("plexServerProbeOkHttpClient")),
            )
        }
        // Callers must pass the URL and then the id as two Strings through parametersOf. Each
        // lookup builds a new PlexApi on the interceptor-equipped Plex client.
        factory {
            (url: String, sid: String) -> PlexApi(url, sid, get<OkHttpClient>(named("plexOkHttpClient")))
        }
        // Each Plex use case gets a PlexApiFactory built over the current Koin scope.
        factory { GetPlexLibrariesUseCase(get(), PlexApiFactory(this)) }
        factory { GetPlexItemsUseCase(get(), PlexApiFactory(this)) }
        factory { GetPlexDetailUseCase(get(), PlexApiFactory(this)) }
        factory { GetPlexChildrenUseCase(get(), PlexApiFactory(this)) }
        single<OkHttpClient>(named("plexOkHttpClient")) {
            // Adds the unqualified PlexHeaderInterceptor to a copy of the base client; the base
            // client is left unchanged.
            get<OkHttpClient>().newBuilder()
                .addInterceptor(get<PlexHeaderInterceptor>())
                .build()
        }
        single<OkHttpClient>(named("plexServerProbeOkHttpClient")) {
            // A plain copy of the base client, kept separate so that server probes skip the Plex
            // headers.
            get<OkHttpClient>().newBuilder().build()
        }

        // ── Emby integration ──
        single {
            // One dependency, resolved by type; shared by the Emby clients and
            // SearchEmbyMediaUseCase.
            EmbyUserAgentProvider(get())
        }
        single<OkHttpClient>(named("embyOkHttpClient")) {
            // The Emby and player clients are plain copies of the base client, bound by name.
            get<OkHttpClient>().newBuilder().build()
        }
        single<OkHttpClient>(named("playerOkHttpClient")) {
            get<OkHttpClient>().newBuilder().build()
        }
        // Three String parameters in the order URL, token, id. Each lookup creates a new
        // EmbyApiClient on the named Emby client.
        factory {
            (url: String, token: String, sid: String) -> EmbyApiClient(
                url, token, sid, get(named("embyOkHttpClient")), get(), androidContext(),
            )
        }

        // ── Misc utilities ──
        single {
            // One image cache for the whole app; LocalMediaRepository and MediaScraper both
            // receive it.
            ImageCache(
                context = androidContext(),
            )
        }

        // ── NFO Folder Lock ──
        single { FolderLockManager(get()) }

        // ── Media Scraper Service ──
        single {
            // inject() hands over a Lazy, so LocalMediaRepository is resolved the first time the
            // scraper uses it, not while the scraper is being built.
            MediaScraper(
                tmdbService = get(),
                fanartService = get(),
                imageCacheManager = get(),
                context = androidContext(),
                aiScraper = get(),
                episodeLockManager = get(),
                externalScope = get<CoroutineScope>(named("AppScope")),
                repository = inject<LocalMediaRepository>(),
                semanticCacheDao = get(),
            )
        }

        // ── AI Scrapers ──
        single {
            // The three built-in AI scrapers are singles with two dependencies each, resolved by
            // type.
            HunyuanAIScraper(get(), get())
        }
        single {
            ZhipuAiScraper(get(), get())
        }
        single {
            SiliconFlowAiScraper(get(), get())
        }
        // Obtains the store through CustomAiConfigStore.get with the app context, then keeps it as
        // a single.
        single { CustomAiConfigStore.get(androidContext()) }
        single {
            // The lambda calls loadConfig() each time the scraper invokes it, so config saved
            // after startup can take effect without rebuilding the scraper.
            CustomAIScraper { get<CustomAiConfigStore>().loadConfig() }
        }
        single<AIScraper> {
            // The custom provider is tried first; the built-in one is picked by the keys present.
            RoutingAIScraper(
                enabled = AiScrapingEnabledReference(get()),
                custom = get<CustomAIScraper>(),
                builtin = { provideAiScraper(get(), this) },
                reasoningBuiltin = { createFallbackAiScraper(get(), this) },
            )
        }

        // ── Coil 3 ImageLoader ──
        single<OkHttpClient>(named("coilOkHttpClient")) {
            // A plain copy of the base client, reserved for image loading.
            get<OkHttpClient>().newBuilder().build()
        }
        // callFactory is a lambda, so the Coil client is resolved only when the fetcher first
        // needs it.
        single<NetworkFetcher.Factory> { OkHttpNetworkFetcherFactory(callFactory = { get<OkHttpClient>(named("coilOkHttpClient")) }) }
        single<ImageLoader> {
            ImageLoader.Builder(androidContext())
                .build()
        }

        // ── WebDAV / Player integration ──
        single<HttpDataSource.Factory>(named("webDavHttpFactory")) {
            // A default Media3 HTTP factory, bound by name for the composite data source below.
            DefaultHttpDataSource.Factory()
        }
        single<DataSource.Factory>(named("playerDataSourceFactory")) {
            // Wraps the named HTTP factory with two more dependencies resolved by type; players
            // must ask for it by the name playerDataSourceFactory.
            CompositeDataSourceFactory(
                get<HttpDataSource.Factory>(named("webDavHttpFactory")),
                get(),
                get(),
                androidContext(),
            )
        }
        // The factory's result is cast to PlayerBackend; if it returns another type, resolving
        // this binding throws a ClassCastException.
        single<PlayerBackend> { PlayerEngineFactory().invoke(this, it) as PlayerBackend }

        // ── Home featured media ──
        factory {
            // A new instance per lookup over the shared MediaDao and OMDB repository.
            GetHeroMediaUseCase(mediaDao = get(), omdbRepository = get())
        }

        // ── MediaAggregator ──
        single {
            // One aggregator is shared by every consumer.
            MediaAggregator(get())
        }

        // ── UseCases: Emby features ──
        factory {
            // The use case's client factory may receive a null token; orEmpty() turns that into an
            // empty String before it is passed on.
            GetEmbyHeroCandidatesUseCase(
                mediaSourceRepository = get(),
                networkCredentialsRepository = get(),
                embyApiClientFactory = { url, token, sid -> EmbyApiClientFactory2(this)(url, token.orEmpty(), sid) },
            )
        }
        // These Emby use cases receive an EmbyApiClientFactory2 built over the current scope, from
        // which they create Emby clients.
        factory { SyncEmbyResumeUseCase(get(), get(), EmbyApiClientFactory2(this), get()) }
        factory { ContinueWatchingActionsUseCase(get(), get()) }
        factory { GetEmbyCategoriesUseCase(get(), get(), EmbyApiClientFactory2(this)) }
        factory { GetEmbyCategoryItemsUseCase(get(), get(), EmbyApiClientFactory2(this)) }
        factory { GetRecommendationUseCase(get(), get(), get(), EmbyApiClientFactory2(this)) }

        // ── ViewModels ──
        factory { HomeViewModel(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // These view models come from definition objects, whose construction logic lives in those
        // objects.
        factory(definition = AllMediaViewModelFactory())
        factory(definition = FilesViewModelFactory())
        // Every argument is positional and resolved by type.
        factory { SourceManagerViewModel(get(), get(), get(), get(), get()) }
        factory { MediaSourceAddViewModel(get(), get(), get(), get(), androidContext(), get()) }
        factory { PlexSourceViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
        factory(definition = DetailViewModelFactory)
        factory(definition = FileBrowserViewModelFactory)
        // Callers must supply the person id as an Int through parametersOf; each lookup yields a
        // new view model for that person.
        factory { (personId: Int) -> PersonDetailViewModel(androidContext(), get(), personId, get()) }
        factory { DanmakuSettingsViewModel(get()) }
        factory { DiagnosticLogViewModel(get(), get()) }
        // Four dependencies resolved by position and type.
        factory { FavoritesViewModel(get(), get(), get(), get()) }
        // PlayerViewModelDefinition() supplies the definition; each lookup builds a new
        // PlayerViewModel.
        factory(definition = PlayerViewModelDefinition())
        factory { CustomAiViewModel(get(), get()) }

        // ── Discover ──
        single { TrailerFeedRepository(androidContext(), get()) }
        // TrailerFeedRepository is a single, so feed data outlives any one trailer view model.
        factory { TrailerFeedViewModel(get()) }
        factory { AISearchMediaUseCase(get(), get()) }
        factory { SearchLocalMediaUseCase(get()) }
        factory { SearchLocalPeopleUseCase(get(), get()) }
        // Here the id may be null and becomes an empty String through orEmpty(), while the token
        // is passed unchanged.
        factory { GetDiscoveryDefaultContentUseCase(get(), get(), get(), get(), { url, token, sid -> EmbyApiClientFactory2(this)(url, token, sid.orEmpty()) }) }
        factory {
            ResolveEmbyTmdbMediaUseCase(get(), get(), EmbyApiClientFactory2(this))
        }
        factory {
            // The context is passed explicitly; the other three arguments are shared singles.
            SearchEmbyMediaUseCase(
                mediaSourceRepository = get(),
                networkCredentialsRepository = get(),
                userAgentProvider = get(),
                context = androidContext(),
            )
        }
        single {
            // The cache stores get the shared lenient Json, so cached entries with extra fields
            // still decode.
            RankingCacheStore(
                context = androidContext(),
                json = get(),
            )
        }
        factory {
            // Ranking and search use cases are factories over the shared TMDB service.
            GetRankingSectionsUseCase(
                tmdbService = get(),
                context = androidContext(),
            )
        }
        factory {
            SearchRankingMediaUseCase(
                tmdbService = get(),
                context = androidContext(),
            )
        }
        single {
            MdbListCacheStore(
                context = androidContext(),
                json = get(),
            )
        }
        single {
            // A single, so every MdbList use case shares one hydrator.
            MdbListPosterHydrator(
                tmdbService = get(),
            )
        }
        factory {
            // The summaries, search and detail use cases all take the same API, cache store and
            // hydrator.
            GetMdbListSummariesUseCase(
                api = get(),
                cacheStore = get(),
                posterHydrator = get(),
            )
        }
        factory {
            SearchMdbListsUseCase(
                api = get(),
                cacheStore = get(),
                posterHydrator = get(),
            )
        }
        factory {
            GetMdbListDetailUseCase(
                api = get(),
                cacheStore = get(),
                posterHydrator = get(),
            )
        }
        factory { MdbListDetailViewModel(get(), get()) }
        factory { RankingListViewModel(get(), get(), get()) }
        // Twelve positional lookups, resolved by type; adding a constructor parameter means adding
        // a get() in the matching position.
        factory { DiscoverViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }

    /**
     * Called from the Jellyfin single; params is not used. The DeviceInfo is looked up under the
     * same private qualifier used in its definition.
     */
    fun createJellyfin(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): Jellyfin = Jellyfin(
        JellyfinOptions.Builder().apply {
            context = scope.androidContext()
            // Client name and version sent to the server; they are fixed here rather than read
            // from the build.
            clientInfo = ClientInfo(name = "Garretec Mobile", version = "1.11.0")
            deviceInfo = scope.get<DeviceInfo>(defaultDeviceInfo)
            // The ApiClients run on the module's OkHttpFactory (the SDK's default is Ktor's client).
            val okHttpFactory = scope.get<OkHttpFactory>()
            // API clients are created through the module's OkHttpFactory.create, so Jellyfin HTTP
            // calls run on OkHttp.
            apiClientFactory = org.jellyfin.sdk.util.ApiClientFactory(okHttpFactory::create)
            // The same factory instance also opens the SDK's socket connections.
            socketConnectionFactory = okHttpFactory
        }.build(),
    )
}
