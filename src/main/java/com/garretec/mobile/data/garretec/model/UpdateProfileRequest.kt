/*
 * Both nickname and avatarUrl are optional and default to null when omitted.
 */
package com.garretec.mobile.data.garretec.model

data class UpdateProfileRequest(
    val nickname: String? = null,
    val avatarUrl: String? = null,
)
