/*
 * Fetches a movie's videos in the requested language and passes them to pickTrailer, retrying once
 * with en-US videos when nothing is picked and the language was not en-US.
 */
package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbVideo
import com.garretec.tv.util.ApiKeys

private suspend fun TrailerFeedRepository.fetchTrailerVideo(
	movie: TmdbMovieResult,
	language: String,
): TmdbVideo? {
	val videos = api.getMovieVideos(
		movieId = movie.id,
		apiKey = ApiKeys.TMDB,
		language = language,
	).results.orEmpty()
	return pickTrailer(videos)
		?: videos.takeIf { language != "en-US" }
			?.let { api.getMovieVideos(movie.id, ApiKeys.TMDB, "en-US").results.orEmpty() }
			?.let(::pickTrailer)
}
