package com.garretec.mobile.data.garretec.progress

/**
 * Одна запись прогресса с сервера. `contentKey`, `mediaType` и `tmdbId` обязательны, остальные поля
 * имеют дефолты. `positionMs`, `durationMs` и `eventAt` — в миллисекундах.
 */
data class ProgressRecordDto(
    val contentKey: String,
    val mediaType: String,
    val tmdbId: Int,
    val season: Int? = null,
    val episode: Int? = null,
    val title: String? = null,
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val completed: Boolean = false,
    val hidden: Boolean = false,
    val eventAt: Long = 0,
    val revision: Long = 0,
    val deviceType: String? = null,
    val deviceName: String? = null,
)
