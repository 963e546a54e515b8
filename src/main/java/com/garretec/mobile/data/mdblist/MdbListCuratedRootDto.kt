/*
 * Top level of the curated-lists JSON, holding summary counts and a generation timestamp alongside
 * the lists themselves.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

/**
 * The counts are kept exactly as read and are never checked against lists, and an absent lists key
 * gives an empty list.
 */
data class MdbListCuratedRootDto(
    @SerializedName("generatedAt") val generatedAt: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("totalLists") val totalLists: Int? = null,
    @SerializedName("totalItems") val totalItems: Int? = null,
    @SerializedName("okLists") val okLists: Int? = null,
    @SerializedName("failedLists") val failedLists: Int? = null,
    @SerializedName("lists") val lists: List<MdbListCuratedListDto> = emptyList()
)
