/*
 * Probes one quality by resolving the session's URI for that quality against the session's source
 * entity, returning the Result with any failure kept inside it.
 */
package com.garretec.mobile.ui.player

import com.garretec.tv.data.cloud.CloudDriveStreamResolver
import com.garretec.tv.data.network.baidu.BaiduQuality

/**
 * 单档探测：按指定清晰度 resolve，结果交由 QualityProbeLoop 判断是否可用。
 */
class QualityProbeAction(
    private val session: BaiduSession,
    private val quality: BaiduQuality,
) {
    suspend fun run(): Result<CloudDriveStreamResolver.Resolved> =
        session.streamResolver.resolve(session.buildUri(quality), session.sourceEntity)
}
