/*
 * Turns a probe request into either a Ready target (a MediaItem plus the factory that can open it)
 * or an Unsupported result carrying a short reason code. resolveTarget branches on the request's
 * resolved kind. LOCAL and SMB are handled inline, while PAN123 goes through resolvePan123. Each
 * call builds new factories, so no factory is reused across targets. A failed PAN123 URL
 * resolution is thrown rather than reported as Unsupported.
 */
package com.garretec.mobile.data.mediaprobe

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import app.playback.datasource.CompositeDataSourceFactory
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.CloudDriveStreamResolverRegistry
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.repository.MediaSourceRepository
import okhttp3.OkHttpClient
import java.io.File

/**
 * 按 SourceKind 路由到三条打开机制：
 *   LOCAL → DefaultDataSource（content:// / file:// URI 原样，绝对路径转为 file URI）；
 *   SMB → CompositeDataSourceFactory（smb:// URL）；
 *   PAN123 → CloudDriveStreamResolverRegistry 解析直链 + CloudDrivePlaybackUrl.headers
 *            + OkHttpDataSource.Factory。
 *
 * SMB 的 release 清空工厂的 SMB 缓存；LOCAL/PAN123 使用默认值。
 */
@UnstableApi
class RoutingProbeTargetSource(
    private val context: Context,
    private val webDavHttpFactory: HttpDataSource.Factory,
    private val smbConnectionPool: SmbConnectionPool,
    private val smbConfigResolver: SmbConfigResolver,
    private val playerOkHttpClient: OkHttpClient,
    private val mediaSourceRepository: MediaSourceRepository,
    private val cloudDriveProviderRegistry: CloudDriveProviderRegistry,
    private val cloudDriveStreamResolverRegistry: CloudDriveStreamResolverRegistry
) : ProbeTargetSource {

    /**
     * forceRefreshUrl only reaches the PAN123 branch; LOCAL and SMB ignore it.
     */
    override suspend fun resolveTarget(
        request: ProbeRequest,
        forceRefreshUrl: Boolean
    ): ProbeTargetResolution = when (request.resolveKind()) {
        // A request whose kind cannot be resolved becomes an out-of-scope result instead of an
        // exception.
        null -> ProbeTargetResolution.Unsupported("source_out_of_scope")
        SourceKind.LOCAL -> {
            // 本地源：content:// / file:// 原样解析，绝对路径转为 file URI
            val path = request.path
            val uri = when {
                path.startsWith("content://", ignoreCase = true) ||
                    path.startsWith("file://", ignoreCase = true) -> Uri.parse(path)
                path.startsWith("/") -> Uri.fromFile(File(path))
                else -> return ProbeTargetResolution.Unsupported("local_path_scheme")
            }
            ProbeTargetResolution.Ready(
                ProbeTarget(
                    kind = SourceKind.LOCAL,
                    mediaItem = MediaItem.fromUri(uri),
                    dataSourceFactory = DefaultDataSource.Factory(context)
                )
            )
        }
        SourceKind.SMB -> {
            if (!request.path.startsWith("smb://", ignoreCase = true)) {
                ProbeTargetResolution.Unsupported("smb_path_scheme")
            } else {
                // A new factory is built for each request, so release clears only this target's
                // SMB cache, while the connection pool instance is passed to every factory.
                val factory = CompositeDataSourceFactory(
                    httpFactory = webDavHttpFactory,
                    smbConnectionPool = smbConnectionPool,
                    smbConfigResolver = smbConfigResolver,
                    context = context
                )
                ProbeTargetResolution.Ready(
                    ProbeTarget(
                        kind = SourceKind.SMB,
                        mediaItem = MediaItem.fromUri(Uri.parse(request.path)),
                        dataSourceFactory = factory,
                        release = { factory.clearSmbCache() }
                    )
                )
            }
        }
        // This is the only branch that uses forceRefreshUrl.
        SourceKind.PAN123 -> resolvePan123(request, forceRefreshUrl)
    }

    private suspend fun resolvePan123(
        request: ProbeRequest,
        forceRefreshUrl: Boolean
    ): ProbeTargetResolution {
        val sourceUri = Uri.parse(request.path)
        // A missing source row ends with pan123_source_missing before the provider or resolver is
        // consulted.
        val source = mediaSourceRepository.getSourceById(request.sourceId)
            ?: return ProbeTargetResolution.Unsupported("pan123_source_missing")
        // 能力门禁：明确不可播放时直接拦截
        val provider = cloudDriveProviderRegistry.bySourceType(SourceType.PAN123)
            ?: return ProbeTargetResolution.Unsupported("pan123_provider_missing")
        // getOrNull turns a failed capability lookup into null, and null passes the gate, so only
        // an explicit canPlay of false blocks the probe.
        val capability = provider.getCapability(source, false).getOrNull()
        if (capability != null && !capability.canPlay) {
            return ProbeTargetResolution.Unsupported("pan123_capability_blocked")
        }
        // The resolver is picked from the parsed request URI, not from the source type.
        val resolver = cloudDriveStreamResolverRegistry.forUri(sourceUri)
            ?: return ProbeTargetResolution.Unsupported("pan123_resolver_missing")

        // forceRefreshUrl=true 先清掉该条的解析缓存，让 resolve 重新解析直链
        if (forceRefreshUrl) {
            // forceRefreshUrl is also passed to resolve, so both the registry cache and the
            // resolver see the refresh request.
            cloudDriveStreamResolverRegistry.clearCache(sourceUri)
        }
        // getOrThrow rethrows a resolution failure out of resolveTarget instead of mapping it to
        // Unsupported.
        val playbackUrl = resolver.resolve(sourceUri, source, forceRefreshUrl)
            .getOrThrow()

        // url + headers(请求头) → OkHttpDataSource
        val httpFactory = OkHttpDataSource.Factory(playerOkHttpClient)
        // The headers become defaults, so every request opened through this factory carries them.
        httpFactory.setDefaultRequestProperties(playbackUrl.headers)
        // Wrapping the factory in DefaultDataSource.Factory makes the OkHttp factory serve http(s)
        // URIs, while other schemes use DefaultDataSource's own handling.
        return ProbeTargetResolution.Ready(
            ProbeTarget(
                kind = SourceKind.PAN123,
                mediaItem = MediaItem.fromUri(playbackUrl.url),
                dataSourceFactory = DefaultDataSource.Factory(context, httpFactory)
            )
        )
    }
}
