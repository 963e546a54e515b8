package com.garretec.tv.data.scraper

import com.garretec.tv.util.ApiKeys

/**
 * 从 Fanart.tv 查找 Logo URL（电影：hdmovielogo/movielogo；剧集：hdtvlogo/clearlogo），失败时返回 null。
 *
 * Fanart.tv 的 TV logo 使用 TVDB ID；未提供 tvdbIdHint 时回退到 TMDB 外部 ID lookup。
 */
internal suspend fun MediaScraper.lookupFanartLogo(
    isTv: Boolean, tmdbId: Int, apiKey: String,
    taskLanguage: String, tvdbIdHint: Int?
): MediaScraper.FanartLogoResult? {
    // Any exception, including from the TMDB external-ID lookup, is passed to
    // propagateCancellation and then turned into a null result.
    val fanartResult = try {
        if (!isTv) {
            // Movie artwork is keyed by the TMDB ID itself; hdmovielogo is preferred and movielogo
            // is used only when no HD logo is picked.
            val resp = fanartService.getMovieArtwork(tmdbId, apiKey)
            (pickFanartUrl(resp.hdmovielogo, taskLanguage)
                ?: pickFanartUrl(resp.movielogo, taskLanguage))
                ?.let { MediaScraper.FanartLogoResult(it, tvdbId = null) }
        } else {
            // Prefer the TVDB ID hint; fall back to TMDB external-ID lookup if none was given.
            val tvdbId = tvdbIdHint ?: tmdbService.getTvExternalIds(tmdbId, ApiKeys.TMDB).tvdb_id
            // With neither a hint nor a TMDB-provided TVDB ID, no Fanart.tv request is made.
            if (tvdbId != null) {
                val resp = fanartService.getTvArtwork(tvdbId, apiKey)
                (pickFanartUrl(resp.hdtvlogo, taskLanguage)
                    ?: pickFanartUrl(resp.clearlogo, taskLanguage))
                    ?.let { it to tvdbId }?.let { (url, resolvedTvdb) ->
                        MediaScraper.FanartLogoResult(url, resolvedTvdb)
                    }
            } else null
        }
    } catch (e: Exception) { ScrapeErrorHandler.propagateCancellation(e); null }

    return fanartResult
}
