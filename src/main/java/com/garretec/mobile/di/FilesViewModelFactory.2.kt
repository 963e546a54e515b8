package com.garretec.mobile.di

import android.content.Context
import com.garretec.mobile.ui.files.FilesViewModel
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.repository.BaiduPanRepository
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.scanner.MediaScanCoordinator
import com.garretec.tv.data.scanner.MediaScopeRepository
import com.garretec.tv.data.scanner.SourceScanLocks
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The four parameters are destructured by position: owner, source id, display name, host. Callers
 * must pass them in this order, all as Strings. The Emby and Plex client factories are built here
 * from the scope rather than looked up. Sort preferences are read from the private
 * "all_media_sort" file.
 */
val FilesViewModelFactory: (Scope, ParametersHolder) -> FilesViewModel =
    { scope: Scope, (viewModelOwner: String, sourceId: String, displayName: String, host: String) ->
        FilesViewModel(sourceRepository = scope.get<MediaSourceRepository>(),
                    credentialsRepository = scope.get<NetworkCredentialsRepository>(),
                    webDavClient = scope.get<WebDavClient>(),
                    smbPool = scope.get<SmbConnectionPool>(),
                    embyOkHttpClient = scope.get<OkHttpClient>(qualifier = named("embyOkHttpClient")),
                         embyApiClientFactory = EmbyApiClientFactory(scope),
                         plexSessionClientFactory = PlexSessionClientFactory(scope),
                         baiduPanRepository = scope.get<BaiduPanRepository>(),
                         guangYaPanRepository = scope.get<GuangYaPanRepository>(),
                         cloudDriveProviderRegistry = scope.get<CloudDriveProviderRegistry>(),
                         mediaDao = scope.get<MediaDao>(),
                         viewModelOwner = viewModelOwner, sourceId = sourceId, displayName = displayName, host = host, mediaScopeRepository = scope.get<MediaScopeRepository>(), mediaScanCoordinator = scope.get<MediaScanCoordinator>(), sourceScanLocks = scope.get<SourceScanLocks>(), appScope = scope.get<CoroutineScope>(qualifier = named("AppScope")),
                         prefs = scope.androidContext().getSharedPreferences("all_media_sort", Context.MODE_PRIVATE))
            }
