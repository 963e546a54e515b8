package app.media

/**
 * A TMDB episode slot that stands in the list for an episode the library does not hold (id
 * `tmdb://…`, see [EpisodeDates.isTmdbEpisode]).
 */
fun EpisodeInfo.isPlaceholder(): Boolean = EpisodeDates.isTmdbEpisode(this)

/** An episode with nothing to play: a TMDB placeholder, whether aired or not. */
fun isUnplayableEpisode(episode: EpisodeInfo): Boolean = episode.isPlaceholder()
