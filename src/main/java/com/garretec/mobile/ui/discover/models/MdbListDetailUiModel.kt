/*
 * Serializable UI model carrying one list's metadata, counts, optional description and author
 * name, and its detail items.
 */
package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

@Serializable
data class MdbListDetailUiModel(
    val id: Int,
    val name: String,
    val description: String?,
    val mediaType: MediaCategory,
    val itemCount: Int,
    val likes: Int,
    val userName: String?,
    val items: List<MdbListDetailItemUiModel>,
)
