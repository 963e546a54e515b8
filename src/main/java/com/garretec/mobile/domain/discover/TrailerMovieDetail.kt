package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbCredits
import com.garretec.tv.data.api.TmdbMediaType
import com.garretec.tv.data.api.TmdbVideos

/**
 * The part of a title's details the trailer feed needs: names, dates, art, credits and videos.
 */
data class TrailerMovieDetail(
    val id: Int,
    val title: String,
    val release_date: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val credits: TmdbCredits? = null,
    val videos: TmdbVideos? = null,
    val mediaType: TmdbMediaType = TmdbMediaType.MOVIE,
)
