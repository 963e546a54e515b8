package com.garretec.mobile.domain.discover

/** Discover query parameters for highly-rated documentaries. */
private object DocumentaryDiscoverConfig {

    const val GENRE_ID = "99"

    /**
     * Without this floor, titles with few votes top the average sort.
     */
    const val VOTE_COUNT_GTE = 500

    const val VOTE_AVERAGE_GTE = 7.5

    const val SORT_BY = "vote_average.desc"
}
