package com.garretec.tv.data.subtitle

/** How far an online subtitle search has come: which search runs, of how many. */
data class SearchProgress(val searchType: String, val step: Int, val total: Int)
