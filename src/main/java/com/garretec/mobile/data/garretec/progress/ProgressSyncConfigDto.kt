package com.garretec.mobile.data.garretec.progress

/**
 * Серверный конфиг синка (поле `config` ответа pull). По умолчанию синк включён, интервал — 120 с.
 */
data class ProgressSyncConfigDto(
    val syncEnabled: Boolean = true,
    val reportIntervalSec: Int = 120,
    val reason: String? = null,
)
