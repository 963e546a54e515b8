package com.garretec.mobile.domain.emby

import com.garretec.mobile.data.emby.EmbyApiClient

/**
 * 在 Emby 服务端把条目标记为已看。
 */
suspend fun markPlayedOnServer(
    client: EmbyApiClient,
    userId: String,
    itemId: String,
): Boolean = client.setItemPlayed(userId, itemId, true)
