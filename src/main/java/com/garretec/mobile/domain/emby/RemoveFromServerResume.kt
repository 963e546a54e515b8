package com.garretec.mobile.domain.emby

import com.garretec.mobile.data.emby.EmbyApiClient

/**
 * 清除 Emby 服务端该条目的续看进度。
 */
suspend fun removeFromServerResume(
    client: EmbyApiClient,
    userId: String,
    itemId: String,
): Boolean = client.clearResumePosition(userId, itemId)
