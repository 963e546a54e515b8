/*
 * Wraps a code, a message and an optional PgyerCheckData, and any missing key decodes to null.
 */
package com.garretec.tv.update

import kotlinx.serialization.Serializable

@Serializable
data class PgyerCheckResponse(
    val code: Int? = null,
    val message: String? = null,
    val data: PgyerCheckData? = null,
)
