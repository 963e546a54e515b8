package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.ImageCache
import com.garretec.tv.util.ImageType2
import com.garretec.tv.util.ParsedInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * 刮削编排器
 */
class ArtworkScraper @Inject constructor(
    private val tmdbService: TmdbService,
    private val imageCacheManager: ImageCache,
    private val externalScope: CoroutineScope
) {
    // 用于等待所有异步下载完成的Job列表
    private val downloadJobs = mutableListOf<Job>()

    /**
     * 从TMDB搜索结果构建 ScrapeResult
     */
    suspend fun getDetailedInfo(
        result: TmdbMovieResult,
        parsed: ParsedInfo,
        isDocumentary: Boolean,
        context: ScrapeContext
    ): ScrapeResult? {
        val language = context.language
        val localPath = context.localPath
        return try {
            Timber.d("📸 getDetailedInfo: Processing TMDB result ID=${result.id}, Lang=$language")

            // 获取详细信息（包含优质图片和外部ID和图标）
            val detail = if (parsed.isTvShow) {
                // The detail may be neither detail type. In that case every `else -> null` branch
                // below applies, and the fields fall back to the search result or stay null.
                fetchTvDetails(result.id, language)
            } else {
                fetchMovieDetails(result.id, language)
            }

            // 提取图片（只使用TMDB真实数据）
            val rawPoster = when (detail) {
                is TmdbMovieDetail -> detail.poster_path
                is TmdbTvDetail -> detail.poster_path
                else -> null
            } ?: result.posterPath

            val rawBackdrop = when (detail) {
                is TmdbMovieDetail -> detail.backdrop_path
                is TmdbTvDetail -> detail.backdrop_path
                else -> null
            } ?: result.backdropPath

            // Changing a size segment changes the URL passed to the cache lookup and download
            // below.
            val posterPath = rawPoster?.let { buildImageUrl(it, "w500") }
            val backdropPath = rawBackdrop?.let { buildImageUrl(it, "w1280") }

            // 检查本地缓存，决定最终路径（优先本地，否则原始URL）
            val cachedPosterUrl = posterPath?.let { imageCacheManager.getCachedImagePath(it, ImageType2.POSTER) }
            // 如果没有本地缓存，使用原始URL
            val finalPosterUrl = cachedPosterUrl ?: posterPath
            val cachedBackdropUrl = backdropPath?.let { imageCacheManager.getCachedImagePath(it, ImageType2.BACKDROP) }
            val finalBackdropUrl = cachedBackdropUrl ?: backdropPath
            
            // 保存原始URL用于后台下载
            val originalPosterUrl = posterPath
            val originalBackdropUrl = backdropPath

            // 启动异步下载（不阻塞当前流程）
            if (cachedPosterUrl == null && originalPosterUrl != null) {
                Timber.d("📸 [AsyncDownload] Launching poster download: localPath=$localPath, url=$originalPosterUrl")
                val job = externalScope.launch(Dispatchers.IO) {
                    imageCacheManager.cacheImage(originalPosterUrl, ImageType2.POSTER, localPath)
                }
                // Each job is recorded so waitForDownloads can join it. Jobs run in externalScope,
                // so they are not cancelled with the caller.
                downloadJobs.add(job)
            }
            if (cachedBackdropUrl == null && originalBackdropUrl != null) {
                Timber.d("📸 [AsyncDownload] Launching backdrop download: localPath=$localPath, url=$originalBackdropUrl")
                val job = externalScope.launch(Dispatchers.IO) {
                    imageCacheManager.cacheImage(originalBackdropUrl, ImageType2.BACKDROP, localPath)
                }
                downloadJobs.add(job)
            }

            // 2. IMDB ID & TVDB ID - 优先从详细信息中获取
            val externalIds = when (detail) {
                is TmdbMovieDetail -> detail.external_ids
                is TmdbTvDetail -> detail.external_ids
                else -> null
            }
            
            // 如果详情中没返回 external_ids (部分 TV)，尝试再请求一次
            val fallbackExternalIds = if (externalIds == null && parsed.isTvShow) {
                // Any failure here yields null, and the TVDB ID may then come from the Fanart
                // result further down.
                try { tmdbService.getTvExternalIds(result.id, ApiKeys.TMDB) } catch(e: Throwable) { null }
            } else null

            // Movies prefer detail.imdb_id over external_ids. TV uses external_ids first, then the
            // separate request.
            val imdbId = when(detail) {
                is TmdbMovieDetail -> detail.imdb_id ?: externalIds?.imdb_id
                is TmdbTvDetail -> externalIds?.imdb_id ?: fallbackExternalIds?.imdb_id
                else -> null
            }
            val tvdbId = externalIds?.tvdb_id ?: fallbackExternalIds?.tvdb_id
            
            // 3. 提取 Logo - 优先从详情(Images)获取，如果没有再查 Fanart
            val infos = when(detail) {
                is TmdbMovieDetail -> detail.images?.logos
                is TmdbTvDetail -> detail.images?.logos
                else -> null
            }
            
            var logoUrl: String? = null
            if (infos != null && infos.isNotEmpty()) {
                logoUrl = selectPosterPath(context.language, infos)
                Timber.d("TMDB Logo check: hasLogos=${infos.isNotEmpty()}, picked=$logoUrl")
            }

            // Fanart Logo Fallback
            var fanartResult: FanartLogoResult? = null
            // Fanart is consulted only when TMDB returned no logo entries at all. If entries exist
            // but selectPosterPath picks none, logoUrl stays null and no fallback runs.
            if (infos == null || infos.isEmpty()) {
                Timber.d("TMDB has no logo data, trying Fanart API...")
                fanartResult = fetchFanart(parsed.isTvShow, result.id, tvdbId, context.language)
            }

            // This is the remote logo URL, not a cached path, even though it fills localLogoPath.
            val finalLocalLogoUrl = logoUrl ?: fanartResult?.url

            if (finalLocalLogoUrl != null) {
                val source = if (logoUrl != null) "TMDB" else "Fanart"
                Timber.d("Final logo URL: source=$source, url=$finalLocalLogoUrl")
                // 启动异步下载（不阻塞当前流程）
                Timber.d("📸 [AsyncDownload] Launching logo download: localPath=$localPath, url=$finalLocalLogoUrl")
                // Unlike poster and backdrop, no cache lookup comes first, so a logo download is
                // launched on every call that yields a logo URL.
                val job = externalScope.launch(Dispatchers.IO) {
                    imageCacheManager.cacheImage(finalLocalLogoUrl, ImageType2.LOGO, localPath)
                }
                downloadJobs.add(job)
            }

            // 本地化字段（优先使用详情请求的本地化语言数据，回退到搜索结果）
            // 标题
            val localTitle = when (detail) {
                is TmdbMovieDetail -> detail.title ?: detail.name
                is TmdbTvDetail -> detail.name
                else -> null
            } ?: result.title ?: result.name ?: parsed.title

            // 简介
            var localOverview = when (detail) {
                is TmdbMovieDetail -> detail.overview
                is TmdbTvDetail -> detail.overview
                else -> null
            } ?: result.overview ?: ""
            var finalTitle = localTitle
            var stillUrl: String? = null
            
            // Episode 级别数据 - 使用 Season 缓存或单独 Episode 请求
            if (parsed.isTvShow && parsed.season != null && parsed.episode != null) {
                // Null was already ruled out by the condition above.
                val season = parsed.season!!
                val epNum = parsed.episode!!
                
                // Any failure in the cache lookup, the season fetch or the episode extraction
                // falls through to the single-episode request below. If both fail, the title and
                // overview keep their series-level values and stillUrl stays null.
                try {
                    // 使用 TmdbSeasonCache 获取 season 数据
                    val cachedEp = TmdbSeasonCache.getEpisode(result.id, season, epNum)
                    
                    if (cachedEp != null) {
                        // 从 season 缓存中获取 episode 数据
                        Timber.d("🚀 [SeasonCache] Hit: TV=${result.id} S${season}E${epNum}")
                        // A blank episode name or overview never replaces the series-level value.
                        // finalTitle becomes the episode name, while tvShowName below keeps the
                        // series name.
                        cachedEp.name?.takeIf { it.isNotBlank() }?.let { finalTitle = it }
                        cachedEp.overview?.takeIf { it.isNotBlank() }?.let { localOverview = it }
                        
                        cachedEp.still_path?.let { stillPath ->
                            stillUrl = buildImageUrl(stillPath, "w500")
                            // 异步下载剧照到本地
                            externalScope.launch(Dispatchers.IO) {
                                // The lambda captures the var stillUrl and reads it when the
                                // coroutine runs, not when it is launched. Stills are cached under
                                // the POSTER type.
                                imageCacheManager.cacheImage(stillUrl!!, ImageType2.POSTER, localPath)
                            }.also { downloadJobs.add(it) }
                        }
                    } else {
                        // 缓存未命中，获取整个 season 数据并缓存
                        Timber.d("🚀 [SeasonCache] Miss: TV=${result.id} S${season}, fetching...")
                        val seasonDetail = tmdbService.getTvSeasonDetails(
                            seriesId = result.id,
                            seasonNum = season,
                            apiKey = ApiKeys.TMDB,
                            language = language
                        )
                        // 缓存整个 season（供同季其他集复用）
                        TmdbSeasonCache.putSeason(result.id, season, seasonDetail)
                        Timber.d("🚀 [SeasonCache] Cached: TV=${result.id} S${season} with ${seasonDetail.episodes.size} episodes")
                        
                        // 从 season 数据中提取当前 episode
                        val ep = seasonDetail.episodes.find { it.episode_number == epNum }
                        ep?.let {
                            it.name?.takeIf { name -> name.isNotBlank() }?.let { finalTitle = it }
                            it.overview?.takeIf { ov -> ov.isNotBlank() }?.let { localOverview = it }
                            
                            it.still_path?.let { stillPath ->
                                stillUrl = buildImageUrl(stillPath, "w500")
                                // 异步下载剧照到本地
                                externalScope.launch(Dispatchers.IO) {
                                    imageCacheManager.cacheImage(stillUrl!!, ImageType2.POSTER, localPath)
                                }.also { downloadJobs.add(it) }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.propagateCancellation()
                    Timber.w(e, "Failed to fetch season/episode metadata: ${e.message}")
                    // 回退：尝试使用单独 episode 请求方式
                    try {
                        // Unlike the season request, this call passes no language.
                        val episodeDetail = tmdbService.getTvEpisodeDetails(
                            seriesId = result.id,
                            seasonNum = season,
                            episodeNum = epNum,
                            apiKey = ApiKeys.TMDB
                        )
                        episodeDetail.name?.takeIf { it.isNotBlank() }?.let { finalTitle = it }
                        episodeDetail.overview?.takeIf { it.isNotBlank() }?.let { localOverview = it }
                        episodeDetail.still_path?.let { stillPath ->
                            stillUrl = buildImageUrl(stillPath, "w500")
                            externalScope.launch(Dispatchers.IO) {
                                imageCacheManager.cacheImage(stillUrl!!, ImageType2.POSTER, localPath)
                            }.also { downloadJobs.add(it) }
                        }
                    } catch (e2: Exception) {
                        e2.propagateCancellation()
                        Timber.w(e2, "Fallback episode API also failed: ${e2.message}")
                    }
                }
            }

            // Genres
            val genresList = when (detail) {
                is TmdbMovieDetail -> detail.genres
                is TmdbTvDetail -> detail.genres
                else -> null
            }
            // A genre with a null name still contributes an empty entry, as in "Drama, , Crime".
            val genresText = when (detail) {
                is TmdbMovieDetail -> detail.genres?.joinToString(", ") { it.name ?: "" }
                is TmdbTvDetail -> detail.genres?.joinToString(", ") { it.name ?: "" }
                else -> null
            }
            
            // Documentary Detection: parameter, TMDB genres or TV show type field
            val isGenreDocumentary = genresList != null && genresList.isNotEmpty() && genresList.any {
                it.id == 99 || // TMDB Documentary genre ID
                it.name?.contains("documentary", ignoreCase = true) == true ||
                it.name?.contains("纪录", ignoreCase = true) == true // Chinese
            }
            val isTypeDocumentary = detail is TmdbTvDetail &&
                detail.type?.equals("Documentary", ignoreCase = true) == true
            // A true isDocumentary parameter can never be overridden by TMDB data.
            val isActualDocumentary = isDocumentary || isGenreDocumentary || isTypeDocumentary
            if (isActualDocumentary) {
                // When several sources match, the log names only one, in the order type field,
                // genres, parameter.
                val source = if (isTypeDocumentary) "type field" else if (isGenreDocumentary) "genres" else "parameter"
                Timber.i("🎬 [Documentary] Detected documentary from $source for: ${result.title ?: result.name}")
            }
            
            // 原始标题不随语言变化
            val originalTitle = when(detail) {
                is TmdbMovieDetail -> detail.original_title
                is TmdbTvDetail -> detail.original_name
                else -> null
            } ?: result.unifiedOriginalTitle
            
            val releaseDateStr = when(detail) {
                is TmdbMovieDetail -> detail.releaseYear
                is TmdbTvDetail -> detail.releaseYear
                else -> null
            }
            
            // The parsed year from the file name wins over TMDB. A releaseYear that is not a plain
            // integer gives null.
            val year = parsed.year ?: releaseDateStr?.toIntOrNull()
            
            // 获取 TVDB ID - 回退到 Fanart 结果
            val finalTvdbId =  tvdbId ?: fanartResult?.tvdbId

            // 评分信息
            val voteAverage = when(detail) {
                is TmdbMovieDetail -> detail.vote_average
                is TmdbTvDetail -> detail.vote_average
                else -> null
            } ?: result.voteAverage
            
            val voteCount = when (detail) {
                 is TmdbMovieDetail -> detail.vote_count
                 is TmdbTvDetail -> detail.vote_count
                 else -> null
             }
             
            val rating = voteAverage?.toFloat()
            
            val mediaType = if (parsed.isTvShow) "tv" else "movie"
            val season = parsed.season
            val episode = parsed.episode
            // This is only set for TV. It prefers the name from the localized detail and falls
            // back to the search result name.
            val tvShowName = if (parsed.isTvShow) {
                (detail as? TmdbTvDetail)?.name ?: result.name
            } else null

            // --- 其他元数据提取 ---

            // 时长
            val runtime = when (detail) {
                is TmdbMovieDetail -> detail.runtime
                is TmdbTvDetail -> detail.averageRuntime
                else -> null
            }

            // 标语
            val tagline = when (detail) {
                is TmdbMovieDetail -> detail.tagline
                is TmdbTvDetail -> detail.tagline
                else -> null
            }

            // 摄制公司
            val companiesList = when (detail) {
                is TmdbMovieDetail -> detail.production_companies
                is TmdbTvDetail -> detail.production_companies
                else -> null
            }
            val productionCompanies = serializeCompanies(companiesList)

            // 摄制国家
            val productionCountries = when (detail) {
                is TmdbMovieDetail -> detail.production_countries?.joinToString(",") { "${it.name} (${it.iso_3166_1})" }
                is TmdbTvDetail -> detail.production_countries?.joinToString(",") { "${it.name} (${it.iso_3166_1})" }
                else -> null
            }

            // 状态
            val status = when (detail) {
                is TmdbMovieDetail -> detail.status
                is TmdbTvDetail -> detail.status
                else -> null
            }

            // 原始语言
            val originalLanguage = when (detail) {
                is TmdbMovieDetail -> detail.original_language
                is TmdbTvDetail -> detail.original_language
                else -> null
            }

            // 预告片 (Trailer)
            val videos = when (detail) {
                is TmdbMovieDetail -> {
                    Timber.d("🎬 [Trailer] TmdbMovieDetail.videos: ${detail.videos}, results size: ${detail.videos?.results?.size}")
                    detail.videos
                }
                is TmdbTvDetail -> {
                    Timber.d("🎬 [Trailer] TmdbTvDetail.videos: ${detail.videos}, results size: ${detail.videos?.results?.size}")
                    detail.videos
                }
                else -> null
            }
            val trailersJson = serializeTrailers(videos)
            Timber.d("🎬 [Trailer] Final trailersJson: ${trailersJson?.let { "length=${it.length}" } ?: "NULL"}")
            
            // 演员表 (Cast) 和导演 (Crew)
            val credits = when (detail) {
                is TmdbMovieDetail -> detail.credits
                is TmdbTvDetail -> detail.credits
                else -> null
            }
            val castJson = serializeCast(credits?.cast)
            val directorsJson = serializeDirectors(credits?.crew)

            return ScrapeResult(
                title = finalTitle,
                originalTitle = originalTitle,
                overview = localOverview,
                year = year,
                tmdbId = result.id,
                imdbId = imdbId,
                tvdbId = finalTvdbId,
                rating = rating,
                voteCount = voteCount,
                posterPath = finalPosterUrl,
                backdropPath = finalBackdropUrl,
                source = ScrapeSource.API,
                mediaType = mediaType,
                season = season,
                episode = episode,
                tvShowName = tvShowName,
                genres = genresText,
                isDocumentary = isActualDocumentary,
                localLogoPath = finalLocalLogoUrl,
                localNfoPath = null,
                stillPath = stillUrl,
                runtime = runtime,
                tagline = tagline,
                productionCompanies = productionCompanies,
                productionCountries = productionCountries,
                status = status,
                originalLanguage = originalLanguage,
                trailersJson = trailersJson,
                castJson = castJson,
                directorsJson = directorsJson
            )

        } catch (e: Exception) {
            // Any failure above discards the whole result. Download jobs already launched keep
            // running and stay in downloadJobs.
            e.propagateCancellation()
            Timber.e(e, "Error getting detailed info for TMDB ID: ${result.id}")
            null
        }
    }

    data class FanartLogoResult(val tvdbId: Int?, val url: String?)

    /**
     * 按首选语言获取最佳背景图 URL
     *
     * @param tmdbId TMDB ID
     * @param isTvShow 是否为电视剧
     * @param preferredLanguage 首选语言
     */
    suspend fun getBackdropUrl(
        tmdbId: Int,
        isTvShow: Boolean,
        preferredLanguage: String
    ): String? {
        /**
         * Any request or parsing failure returns null instead of throwing.
         */
        return try {
            // Get the best backdrop from TMDB
            val videos = if (isTvShow) {
                tmdbService.getTvDetails(tmdbId, ApiKeys.TMDB, preferredLanguage).images
            } else {
                tmdbService.getMovieDetails(tmdbId, ApiKeys.TMDB, preferredLanguage).images
            }
            
            // Select best backdrop based on language priority
            val backdrop = videos?.backdrops?.selectByLanguage(preferredLanguage)
            // Unlike the w1280 backdrop used in scraping, this returns the original-size image.
            backdrop?.file_path?.let { buildImageUrl(it, "original") }
        } catch (e: Exception) {
            e.propagateCancellation()
            Timber.w(e, "Failed to get backdrop URL: ${e.message}")
            null
        }
    }

    /**
     * 等待所有异步下载任务完成(带超时)
     * 
     * @param timeoutMs 超时时间(毫秒)
     */
    suspend fun waitForDownloads(timeoutMs: Long = 30_000) {
        // Returns before logging when nothing was launched.
        if (downloadJobs.isEmpty()) return
        
        Timber.i("⏳ Waiting for ${downloadJobs.size} background downloads to complete...")
        // withTimeoutOrNull only cancels the joinAll wait, not the jobs themselves. On timeout the
        // downloads keep running in externalScope, but the list is still cleared below, so no
        // later call will wait for them.
        withTimeoutOrNull(timeoutMs) {
            downloadJobs.joinAll()
        } ?: Timber.w("⚠️ Download timeout reached, some assets may not be cached yet")
        
        // Clearing here means the next wait covers only downloads launched after this point.
        downloadJobs.clear()
    }

}
