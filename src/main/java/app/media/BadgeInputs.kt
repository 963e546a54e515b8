/*
 * Turns detail screen state into a MediaBadgeInput and hands it to MediaBadgeResolver for a given
 * surface. The version matched by selectedVersionKey drives the input when there is one; otherwise
 * state-level tech info, badges and file path are used. In both paths probed tech info overrides
 * stored tech info, and the content rating is resolved the same way.
 */
package app.media

import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.domain.mediabadge.MediaBadgeInput
import com.garretec.mobile.domain.mediabadge.MediaBadgeResolver
import com.garretec.mobile.domain.mediabadge.MediaBadgeSurface
import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * MediaBadgeInput 构造器 —— 从 DetailUiState 构造当前版本的 BadgeInput。
 *
 * - 本地版本 → 用 localBadges（版本自带的 Badge）
 * - 其他版本 → localBadges 为空
 * - 未选中版本时 → 用 state 上的 Badge、techInfo 与文件路径
 */
internal object BadgeInputs {

    /**
     * 当前选中的版本，无匹配时返回 null。
     */
    fun findSelectedVersion(state: DetailUiState): MediaVersion? =
        state.versions.firstOrNull { it.versionKey == state.selectedVersionKey }

    /** 全局 contentRating：state.contentRating 优先于 richMeta，过滤空串。 */
    fun resolveContentRating(state: DetailUiState): String? =
        state.contentRating?.takeIf { it.isNotBlank() }
            ?: state.richMeta?.contentRating
                ?.takeIf { it.isNotBlank() }

    /** 按选中版本（或无版本时按 state 本身）解析 surface 上要显示的 Badge。 */
    fun resolveBadges(
        state: DetailUiState,
        surface: MediaBadgeSurface,
        videoCodecOverride: String?,
    ) = MediaBadgeResolver.badges(
        run {
            val version = findSelectedVersion(state)
            if (version != null) {
                buildVersionInput(state, version, videoCodecOverride)
            } else {
                // The probe cache key is mediaId, else filePath; with both null the cache is
                // skipped and state.techInfo is used.
                val mediaKey = state.mediaId ?: state.filePath
                val techInfo = mediaKey?.let { state.probedTechInfo[it] } ?: state.techInfo
                // Null badges are dropped, so a state with only an HDR badge gives a one-element
                // list.
                val localBadges = listOfNotNull(state.videoBadge, state.hdrBadge, state.audioBadge)
                // 无 filePath 时取主文件路径，再退到第一个文件
                val filePath = state.filePath
                    ?: state.fileList.firstOrNull { it.isPrimary }?.path
                    ?: state.fileList.firstOrNull()?.path
                MediaBadgeInput(
                    techInfo,
                    localBadges,
                    filePath,
                    resolveContentRating(state),
                    videoCodecOverride,
                )
            }
        },
        surface,
    )

    fun buildVersionInput(
        state: DetailUiState,
        version: MediaVersion,
        videoCodecOverride: String?,
    ): MediaBadgeInput {
        // A probe result stored under this versionKey wins over the version's own techInfo.
        val captured = state.probedTechInfo[version.versionKey] ?: version.techInfo
        // Only LOCAL versions contribute their own badges; every other origin passes an empty
        // list.
        val localBadges = if (version.origin == MediaVersion.Origin.LOCAL) {
            listOfNotNull(version.videoBadge, version.hdrBadge, version.audioBadge)
        } else {
            emptyList()
        }
        // A blank filePath, whether empty or whitespace only, falls back to fileName.
        val filePath = version.filePath.ifBlank { version.fileName }
        val contentRating = resolveContentRating(state)
        return MediaBadgeInput(
            captured,
            localBadges,
            filePath,
            contentRating,
            videoCodecOverride,
        )
    }
}
