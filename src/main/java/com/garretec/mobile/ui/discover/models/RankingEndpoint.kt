/*
 * Fixed set of ranking lists, each pairing a string id with Android string resource ids for a
 * title and an optional subtitle.
 */
package com.garretec.mobile.ui.discover.models

import com.garretec.mobile.R

import kotlinx.serialization.Serializable

@Serializable
enum class RankingEndpoint(
    val id: String,
    val titleRes: Int,
    val subtitleRes: Int?,
) {
    /**
     * Each constant supplies a subtitle resource, yet subtitleRes is nullable, so readers must
     * still handle null.
     */
    TRENDING_ALL_DAY("trending_all_day", R.string.ranking_trending_all_day, R.string.ranking_trending_all_day_subtitle),
    LATEST_MOVIES("latest_movies", R.string.ranking_latest_movies, R.string.ranking_latest_movies_subtitle),
    LATEST_TV("latest_tv", R.string.ranking_latest_tv, R.string.ranking_latest_tv_subtitle),
    TRENDING_MOVIE_WEEK("trending_movie_week", R.string.ranking_trending_movie_week, R.string.ranking_trending_movie_week_subtitle),
    TRENDING_TV_WEEK("trending_tv_week", R.string.ranking_trending_tv_week, R.string.ranking_trending_tv_week_subtitle),
    MOVIE_TOP_RATED("movie_top_rated", R.string.ranking_movie_top_rated, R.string.ranking_movie_top_rated_subtitle),
    TV_TOP_RATED("tv_top_rated", R.string.ranking_tv_top_rated, R.string.ranking_tv_top_rated_subtitle),
    /**
     * Each id is the constant name in lower case, e.g. DOCUMENTARY_TOP_RATED becomes
     * documentary_top_rated.
     */
    DOCUMENTARY_TOP_RATED("documentary_top_rated", R.string.ranking_documentary_top_rated, R.string.ranking_documentary_top_rated_subtitle),
    CHINESE_MOVIE_POPULAR("chinese_movie_popular", R.string.ranking_chinese_movie_popular, R.string.ranking_chinese_movie_popular_subtitle),
    CHINESE_TV_POPULAR("chinese_tv_popular", R.string.ranking_chinese_tv_popular, R.string.ranking_chinese_tv_popular_subtitle),
    JAPANESE_MOVIE_POPULAR("japanese_movie_popular", R.string.ranking_japanese_movie_popular, R.string.ranking_japanese_movie_popular_subtitle),
    KOREAN_MOVIE_POPULAR("korean_movie_popular", R.string.ranking_korean_movie_popular, R.string.ranking_korean_movie_popular_subtitle),
    MOVIE_NOW_PLAYING("movie_now_playing", R.string.ranking_movie_now_playing, R.string.ranking_movie_now_playing_subtitle),
    TV_ON_THE_AIR("tv_on_the_air", R.string.ranking_tv_on_the_air, R.string.ranking_tv_on_the_air_subtitle),
    /**
     * Declaration order fixes the ordinals and the order of entries and values().
     */
    MOVIE_UPCOMING("movie_upcoming", R.string.ranking_movie_upcoming, R.string.ranking_movie_upcoming_subtitle),
}
