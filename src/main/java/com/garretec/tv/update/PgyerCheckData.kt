/*
 * Decodes the update-check payload. Each field defaults to null, so keys missing from the JSON
 * decode without error.
 */
package com.garretec.tv.update

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key buildQRCodeURL fills the property buildQRCodeUrl.
 */
@Serializable
data class PgyerCheckData(
    val buildHaveNewVersion: Boolean? = null,
    val buildVersion: String? = null,
    val buildVersionNo: String? = null,
    val downloadURL: String? = null,
    val buildShortcutUrl: String? = null,
    val buildUpdateDescription: String? = null,
    @SerialName("buildQRCodeURL")
    val buildQRCodeUrl: String? = null,
)
