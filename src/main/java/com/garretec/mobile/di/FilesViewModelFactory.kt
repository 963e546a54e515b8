/*
 * Supplies Koin factories for the two file screens. FilesViewModelFactory fills FilesViewModel
 * entirely from the scope. FileBrowserViewModelFactory mixes four destructured caller values with
 * scope lookups, two of them qualified by name ("embyOkHttpClient" and "AppScope"); these names
 * must match the ones used at registration or the lookup fails. Both view models request
 * MediaSourceRepository, NetworkCredentialsRepository, MediaScanCoordinator and SourceScanLocks
 * from the scope, so whether they share those instances depends on how each type is registered.
 * Each invocation resolves every dependency again, and nothing is cached in these factories.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.ui.files.FilesViewModel
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.data.scanner.MediaScanCoordinator
import com.garretec.tv.data.scanner.SourceScanLocks
import com.garretec.tv.data.scraper.BaiduPanScanner
import com.garretec.tv.data.scraper.GuangYaPanScanner
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.data.scraper.WebDavScanner
import com.garretec.tv.domain.usecase.Pan123BindUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.garretec.mobile.ui.files.FileBrowserViewModel
import android.content.Context
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.repository.BaiduPanRepository
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.scanner.MediaScopeRepository
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named

/**
 * The params argument is never read, so anything passed through parametersOf when resolving this
 * definition has no effect on the view model.
 */
class FilesViewModelFactory : Function2<Scope, ParametersHolder, FilesViewModel> {
    /**
     * Sixteen dependencies are passed by position; as long as the constructor's parameter types
     * stay distinct, reordering FilesViewModel's constructor breaks compilation here rather than
     * silently swapping arguments. Koin throws at resolution time if any of these types lacks a
     * definition, so a missing registration surfaces only when this factory runs.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FilesViewModel = FilesViewModel(
        scope.get<MediaSourceRepository>(),
        scope.get<NetworkCredentialsRepository>(),
        scope.get<WebDavScanner>(),
        scope.get<SmbScanner>(),
        scope.get<SmbConfigResolver>(),
        scope.get<LocalMediaRepository>(),
        scope.get<MediaScraper>(),
        scope.get<BaiduPanScanner>(),
        scope.get<GuangYaPanScanner>(),
        scope.get<FeatureGate>(),
        scope.get<GarretecAuthRepository>(),
        scope.get<Pan123BindUseCase>(),
        scope.get<Pan123ScannerAdapter>(),
        scope.get<Pan123Repository>(),
        scope.get<MediaScanCoordinator>(),
        scope.get<SourceScanLocks>()
    )
}

/**
 * The file browser's view model (FileBrowserViewModel). The four parameters are destructured by
 * position: source id, then the library's category id, collection type and name (null unless a
 * library was opened from the home tab). Callers must pass them in this order. The Emby and Plex
 * client factories are built here from the scope rather than looked up. Sort preferences are read
 * from the private "all_media_sort" file.
 */
val FileBrowserViewModelFactory: (Scope, ParametersHolder) -> FileBrowserViewModel =
    { scope: Scope, (sourceId: String, categoryId: String?, collectionType: String?, categoryName: String?) ->
        FileBrowserViewModel(sourceRepository = scope.get<MediaSourceRepository>(),
                    credentialsRepository = scope.get<NetworkCredentialsRepository>(),
                    webDavClient = scope.get<WebDavClient>(),
                    smbPool = scope.get<SmbConnectionPool>(),
                    embyOkHttpClient = scope.get<OkHttpClient>(qualifier = named("embyOkHttpClient")),
                         embyApiClientFactory = EmbyApiClientFactory2(scope),
                         plexSessionClientFactory = PlexSessionClientFactory(scope),
                         baiduPanRepository = scope.get<BaiduPanRepository>(),
                         guangYaPanRepository = scope.get<GuangYaPanRepository>(),
                         cloudDriveProviderRegistry = scope.get<CloudDriveProviderRegistry>(),
                         mediaDao = scope.get<MediaDao>(),
                         sourceId = sourceId, categoryId = categoryId, collectionType = collectionType, categoryName = categoryName, mediaScopeRepository = scope.get<MediaScopeRepository>(), mediaScanCoordinator = scope.get<MediaScanCoordinator>(), sourceScanLocks = scope.get<SourceScanLocks>(), appScope = scope.get<CoroutineScope>(qualifier = named("AppScope")),
                         prefs = scope.androidContext().getSharedPreferences("all_media_sort", Context.MODE_PRIVATE))
            }
