/*
 * Holds one page of a list's detail: the list info, its entries, and nextCursor, which matches
 * getListDetail's cursor query.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

data class MdbListDetailResponse(
    @SerializedName("list") val list: MdbListInfoDto? = null,
    @SerializedName("items") val items: List<MdbListDetailItemDto> = emptyList(),
    @SerializedName(value = "nextCursor", alternate = ["next_cursor"]) val nextCursor: String? = null
)
