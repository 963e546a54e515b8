package com.garretec.tv.data.api

// TMDB API models
data class TmdbFindResponse(
    val movie_results: List<TmdbMovieResult> = emptyList(),
    val tv_results: List<TmdbMovieResult> = emptyList(),
    val tv_episode_results: List<TmdbMovieResult> = emptyList(),
    val tv_season_results: List<TmdbMovieResult> = emptyList(),
    val person_results: List<TmdbMovieResult> = emptyList()
)
