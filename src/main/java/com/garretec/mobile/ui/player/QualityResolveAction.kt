/*
 * Resolves a playback URL for one quality by building a new URI from the resolver URI with a
 * "quality" query parameter set to the enum name, then resolving it against the source.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.tv.data.cloud.CloudDrivePlaybackUrl
import com.garretec.tv.data.cloud.CloudDriveStreamResolver
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.network.baidu.BaiduQuality

/**
 * 解析单档 URL：在 resolver URI 上附加 quality 参数后重新 resolve，返回结果。
 */
class QualityResolveAction(
    private val resolver: CloudDriveStreamResolver,
    private val baiduResolverUri: Uri,
    private val source: MediaSourceEntity,
) {
    suspend fun run(quality: BaiduQuality): Result<CloudDrivePlaybackUrl> {
        // Uri is immutable, so baiduResolverUri stays unchanged across calls.
        val newUri = baiduResolverUri.buildUpon()
            .appendQueryParameter("quality", quality.name).build()
        return resolver.resolve(newUri, source)
    }
}
