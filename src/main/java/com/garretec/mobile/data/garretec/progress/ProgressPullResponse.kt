package com.garretec.mobile.data.garretec.progress

/**
 * Ответ pull-запроса прогресса. `serverNow` — серверное время ответа, `nextCursor` — курсор для
 * следующего запроса, `hasMore=true` — есть ещё страницы.
 */
data class ProgressPullResponse(
    val serverNow: Long,
    val items: List<ProgressRecordDto>? = null,
    val nextCursor: Long = 0L,
    val hasMore: Boolean = false,
    val config: ProgressSyncConfigDto? = null,
)
