/*
 * Serializable success flag with optional code and message, both null by default.
 */
package com.garretec.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfigResponse(
    val success: Boolean,
    val code: String? = null,
    val message: String? = null
)
