/*
 * Decodes an update-check reply whose fields may sit at the top level or under data, and reduces
 * either shape to one payload.
 */
package com.garretec.tv.update

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys absent from the reply decode without error.
 */
@Serializable
data class GarretecUpdateCheckResponse(
    val hasUpdate: Boolean? = null,
    val forced: Boolean? = null,
    val allowSkip: Boolean? = null,
    val versionName: String? = null,
    val versionCode: Int? = null,
    val updateDescription: String? = null,
    val downloadUrl: String? = null,
    val data: GarretecUpdateCheckPayload? = null,
) {
    /**
     * A non-null data is returned whole and the top-level fields are ignored, with no
     * field-by-field merge.
     */
    fun toPayload(): GarretecUpdateCheckPayload = data
        ?: GarretecUpdateCheckPayload(
            hasUpdate = hasUpdate,
            forced = forced,
            allowSkip = allowSkip,
            versionName = versionName,
            versionCode = versionCode,
            updateDescription = updateDescription,
            downloadUrl = downloadUrl,
        )
}
