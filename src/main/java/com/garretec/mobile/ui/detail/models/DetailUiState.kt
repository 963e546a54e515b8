/*
 * Holds an immutable snapshot of everything the media detail screen shows: versions, load stages,
 * metadata, ratings, tech badges, episodes and seasons, file data, palette colours, trailers,
 * recommendations and extra metadata. Each field has a default, so an empty instance is valid and
 * callers change it through the data class copy. The getters in the class body compute display
 * text and flags from these fields on every read and store nothing.
 */
package com.garretec.mobile.ui.detail.models

import androidx.compose.ui.graphics.Color
import app.media.AppError
import app.media.CastMember
import app.media.EpisodeInfo
import app.media.FileInfo
import app.media.LoadStage
import app.media.LoadStatus
import com.garretec.mobile.domain.detail.version.CrossVersionResumePrompt
import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import com.garretec.tv.data.model.TrailerInfo
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.SimklDetailResult

/**
 * 详情页UI状态
 */
data class DetailUiState(
    // ========== 版本状态 ==========
    val versions: List<MediaVersion> = emptyList(),
    val selectedVersionKey: String? = null,  // 当前选中的版本key
    val versionsComplete: Boolean = false,
    val versionsLoadState: LoadStatus = LoadStatus.NotStarted, // 显式加载状态
    val versionSheetVisible: Boolean = false,
    val crossResumePrompt: CrossVersionResumePrompt? = null,
    val versionMessage: String? = null,

    // ========== 加载状态 ==========
    val loadingPhase: LoadStage = LoadStage.INITIAL,
    val error: AppError? = null,
    val isRefreshing: Boolean = false,

    // ========== 基础信息 ==========
    val mediaId: String? = null,
    val tmdbId: Int? = null,

    val seriesKey: String? = null,

    val title: String = "",
    val seriesTitle: String? = null,
    val originalTitle: String? = null,
    val year: Int? = null,
    val overview: String = "",
    val backdropPath: String? = null,
    val posterPath: String? = null,
    val logoPath: String? = null,
    val logoUrl: String? = null,
    val metadata: String = "",
    val genres: List<String> = emptyList(),
    val runtime: Int? = null,  // 分钟
    val releaseDate: String? = null,
    val contentRating: String? = null, // 分级信息

    // ========== 评分信息 ==========
    val tmdbRating: LoadState = LoadState.Loading,
    val imdbRating: LoadState = LoadState.Loading,
    val rtTomatometer: LoadState = LoadState.Loading,
    val rtAudience: LoadState = LoadState.Loading,
    val metacriticScore: LoadState = LoadState.Loading,

    val traktRating: LoadState = LoadState.Loading,
    val simklRating: LoadState = LoadState.Loading,

    // ========== 技术规格 ==========
    val videoBadge: String? = null,
    val hdrBadge: String? = null,
    val audioBadge: String? = null,
    val techInfo: MediaTechInfo? = null,  // 技术详情
    val probedTechInfo: Map<String, MediaTechInfo> = emptyMap(),

    // ========== 媒体详情 ==========
    val cast: List<CastMember> = emptyList(),
    val castLoadingState: LoadStatus = LoadStatus.NotStarted,

    // 剧集相关
    val isSeriesMode: Boolean = false,
    val episodes: List<EpisodeInfo> = emptyList(),
    val seasonCount: Int = 0,
    val episodeCount: Int = 0,

    /** 分季状态 */
    val seasons: List<SeasonInfo> = emptyList(),
    val currentSeasonIndex: Int = 0,
    val currentSeasonEpisodes: List<EpisodeInfo> = emptyList(),
    val currentSeason: Int = 1,
    val pendingScrollEpisodeId: String? = null,
    val episodesLoadingState: LoadStatus = LoadStatus.NotStarted,
    val primaryPlayEpisode: EpisodeInfo? = null,
    val primaryPlayIsResume: Boolean = false,

    // 文件路径
    val filePath: String? = null,
    val fileList: List<FileInfo> = emptyList(),

    // 文件信息
    val fileSize: Long? = null,
    val videoCodec: String? = null,
    val audioCodec: String? = null,

    // ========== UI相关 ==========
    val dominantColor: Color? = null,

    val backgroundColor: Color? = null,
    val vibrantColor: Color? = null,
    val mutedColor: Color? = null,
    val vibrantDark: Color? = null,
    val mutedDark: Color? = null,

    val colorExtractionState: LoadStatus = LoadStatus.NotStarted,
    val isInWatchlist: Boolean = false,
    val isFavorite: Boolean = false,
    val userRating: Float? = null,
    val playProgress: Int? = null,
    val lastPlayedAt: Long? = null,
    val remoteProgressDevice: String? = null,

    // 账号引导
    val showLoginPrompt: Boolean = false,

    // ========== 预告片 ==========
    val trailers: List<TrailerInfo>? = null,
    val canShowTrailers: Boolean = false,
    val checkingTrailerAvailability: Boolean = false,
    /** 序列化的预告片JSON */
    val trailersJson: String? = null,

    // ========== 相似内容 ==========
    val similarRecommendations: List<UnifiedMediaItem> = emptyList(),
    val similarLoadingState: LoadStatus = LoadStatus.NotStarted,  // 相似推荐加载状态

    // ========== 富媒体元数据 ==========
    val richMeta: RichDetailMeta? = null,
    val richMetaLoading: Boolean = false,
    val richMetaError: Boolean = false,  // 加载失败状态

    // ========== 分季预告片 ==========
    val seasonTrailers: List<RichTrailer> = emptyList(),
    val seasonTrailersLoading: Boolean = false,

    // ========== Simkl补充数据 ==========
    val simklDetail: SimklDetailResult? = null,
    val simklDetailLoading: Boolean = false,

) {
    /**
     * 文件大小格式化
     */
    val fileSizeText: String
        get() = fileSize?.let { formatFileSize(it) } ?: ""

    // Kept in the companion so the size formatting can be called without an instance as well as
    // through fileSizeText.
    companion object {
        /**
         * 格式化文件大小
         */
        fun formatFileSize(bytes: Long): String {
            // Branches are checked from the largest unit down, so the first threshold met picks
            // the unit.
            return when {
                // The thresholds are Int products (1024³ = 1073741824 still fits in Int) and are
                // widened to Long for the comparison, while the divisors are Double so the
                // division keeps fractions.
                bytes >= 1024 * 1024 * 1024 -> "%.2f GB".format(bytes / (1024.0 * 1024 * 1024))
                // For example, 5242880 bytes is 5.00 MB.
                bytes >= 1024 * 1024 -> "%.2f MB".format(bytes / (1024.0 * 1024))
                // For example, 1536 bytes is 1536 / 1024.0 = "1.50 KB", while 1023 bytes falls
                // through to "1023 B". format uses the default locale, so the decimal separator
                // can vary.
                bytes >= 1024 -> "%.2f KB".format(bytes / 1024.0)
                else -> "$bytes B"
            }
        }
    }

    // Gathers tmdb, imdb, rtTomatometer, metacritic, trakt and simkl ratings in that order and
    // keeps only the ones in the Loaded state, so entries still loading or in any other state drop
    // out.
    val availableRatings: List<LoadState.Loaded>
        get() = listOf(tmdbRating, imdbRating, rtTomatometer, metacriticScore,
            traktRating, simklRating)
            .filterIsInstance<LoadState.Loaded>()

    // True once at least one of the ratings gathered by availableRatings has reached Loaded.
    val hasAnyRating: Boolean
        get() = availableRatings.isNotEmpty()

    // Depends only on error being set, not on loadingPhase.
    val hasError: Boolean
        get() = error != null

    // Only the two active stages count, so INITIAL is neither loading nor loaded.
    val isLoading: Boolean
        get() = loadingPhase == LoadStage.LOADING_BASIC ||
                loadingPhase == LoadStage.LOADING_DETAILS

    // Only COMPLETED counts as loaded.
    val isLoaded: Boolean
        get() = loadingPhase == LoadStage.COMPLETED

    /**
     * 选中版本存在时可播放；否则需要有效的媒体ID或文件路径（tmdb:// 占位不可播放）。
     */
    val isPlayable: Boolean
        get() = if (versions.any { it.versionKey == selectedVersionKey }) {
            // A selected key that matches a listed version makes the item playable, whatever
            // mediaId and filePath hold.
            true
        } else {
            // A non-null mediaId wins even when it is blank, so filePath is used only when mediaId
            // is null.
            val id = mediaId ?: filePath
            !id.isNullOrBlank() && !id.startsWith("tmdb://")
        }

    // Yields "" when runtime is null.
    val runtimeText: String
        get() =
            runtime?.let { mins ->
                val hours = mins / 60
                // Whole hours are split off by integer division and the remainder is kept as
                // minutes: 135 gives 2 hours and 15 minutes.
                val minutes = mins % 60
                // 135 gives "2小时15分钟", 120 gives "2小时0分钟" and 45 gives "45分钟" with no hour part.
                if (hours > 0) "${hours}小时${minutes}分钟" else "${minutes}分钟"
            } ?: ""

    // An absent year becomes "" rather than "null".
    val yearText: String
        get() = year?.toString() ?: ""

    // An empty genres list gives "", and ["Drama", "Crime"] gives "Drama / Crime".
    val genresText: String
        get() = genres.joinToString(" / ")
}
