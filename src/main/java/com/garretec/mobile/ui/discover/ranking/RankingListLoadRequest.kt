/*
 * Identifies one list load, and loads compare it by value to detect that they have been
 * superseded.
 */
package com.garretec.mobile.ui.discover.ranking

data class RankingListLoadRequest(
    val page: Int,
    val refresh: Boolean,
    val append: Boolean,
    val language: String,
)
