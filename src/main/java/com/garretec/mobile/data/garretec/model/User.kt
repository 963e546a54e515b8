package com.garretec.mobile.data.garretec.model

/**
 * The signed-in account as the backend returns it (login, register, profile).
 */
data class User(
    val id: Long,
    val email: String? = null,
    val phone: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
