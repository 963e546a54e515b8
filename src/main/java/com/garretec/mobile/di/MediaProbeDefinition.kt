/*
 * Assembles a MediaProbeCache from two parts. The first is a RoutingProbeTargetSource that
 * receives the WebDAV HTTP factory, the SMB pool and config resolver, the player OkHttp client,
 * the source repository and the cloud-drive registries from the scope. The second is a
 * MediaTechProber built on the Android context. A composable warning text is also defined here.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.media3.datasource.HttpDataSource
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.CloudDriveStreamResolverRegistry
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.mobile.data.mediaprobe.MediaProbeCache
import com.garretec.mobile.data.mediaprobe.MediaTechProber
import com.garretec.mobile.data.mediaprobe.RoutingProbeTargetSource
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Two dependencies are resolved by qualifier, "webDavHttpFactory" and "playerOkHttpClient", so
 * unqualified HttpDataSource.Factory or OkHttpClient bindings do not satisfy them.
 */
fun mediaProbeCacheDefinition(scope: Scope, parameters: ParametersHolder) = MediaProbeCache(
    resolver = RoutingProbeTargetSource(
        context = scope.androidContext(),
        webDavHttpFactory = scope.get<HttpDataSource.Factory>(named("webDavHttpFactory")),
        smbConnectionPool = scope.get<SmbConnectionPool>(),
        smbConfigResolver = scope.get<SmbConfigResolver>(),
        playerOkHttpClient = scope.get<OkHttpClient>(named("playerOkHttpClient")),
        mediaSourceRepository = scope.get<MediaSourceRepository>(),
        cloudDriveProviderRegistry = scope.get<CloudDriveProviderRegistry>(),
        cloudDriveStreamResolverRegistry = scope.get<CloudDriveStreamResolverRegistry>(),
    ),
    prober = MediaTechProber(scope.androidContext()),
)

/**
 * Shows a hard-coded literal rather than a localized string resource.
 */
val rangeOverlapWarning: @Composable () -> Unit = {
    Text("可能与现有范围重叠")
}
