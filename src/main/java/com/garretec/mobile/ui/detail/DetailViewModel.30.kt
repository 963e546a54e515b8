package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.api.TmdbTvSeasonSummary

/**
 * Holds no state of its own and only scopes TmdbDetailResult, whose season and episode fields and
 * raw movieDetail/tvDetail default to empty or null when a caller omits them.
 */
class DetailViewModel : ViewModel() {

    /** TMDb 详情结果 */
    data class TmdbDetailResult(
        val mediaType: String,
        val title: String,
        val originalTitle: String?,
        val year: Int?,
        val overview: String,
        val backdropPath: String?,
        val posterPath: String?,
        val genres: List<String>,
        val runtime: Int?,
        val releaseDate: String?,
        val voteAverage: Float?,
        val logoUrl: String?,
        val imdbId: String?,
        val seasonSummaries: List<TmdbTvSeasonSummary> = emptyList(),
        val episodeCount: Int? = null,
        val seasonCount: Int? = null,
        val movieDetail: TmdbMovieDetail? = null,
        val tvDetail: TmdbTvDetail? = null,
    )
}
