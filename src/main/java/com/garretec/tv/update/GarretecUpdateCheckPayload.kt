package com.garretec.tv.update

import kotlinx.serialization.Serializable

/**
 * Оболочка ответа update-check.
 */
@Serializable
data class GarretecUpdateCheckPayload(
    val hasUpdate: Boolean? = null,
    val forced: Boolean? = null,
    val allowSkip: Boolean? = null,
    val versionName: String? = null,
    val versionCode: Int? = null,
    val updateDescription: String? = null,
    val downloadUrl: String? = null,
)
