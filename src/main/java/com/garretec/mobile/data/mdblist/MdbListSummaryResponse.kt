/*
 * Gson wrapper for a response whose items array holds list summaries.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

data class MdbListSummaryResponse(
    @SerializedName("items") val items: List<MdbListSummaryDto> = emptyList()
)
