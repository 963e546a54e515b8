/*
 * Draws the file-info part of the detail screen from a DetailUiState: a heading, then a rounded
 * card holding media badges, the directory entry and the file list. Badge data comes from
 * BadgeInputs.resolveBadges and is cached by remember, keyed on the badge fields of the state and
 * on the badge style. That style is read from a Koin-injected MediaBadgeSettingsStore and
 * collected as lifecycle-aware state. Tapping the directory or a file starts an ACTION_VIEW intent
 * for its raw path. The list shows 20 entries until the user expands it.
 */
package com.garretec.mobile.ui.detail.components

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.appearance.MediaBadgeSettingsStore
import com.garretec.mobile.domain.mediabadge.MediaBadgeSurface
import com.garretec.mobile.R
import com.garretec.mobile.ui.mediabadge.MediaBadgeRow
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.util.MediaTitleResolver
import app.media.BadgeInputs
import org.koin.compose.koinInject

/**
 * Emits nothing when the path is blank and the list is empty. Otherwise each card row appears only
 * if its own data is present, so a state with files but no path shows only the badges and the
 * list.
 */
@Composable
fun FileInfoSection(uiState: DetailUiState, modifier: Modifier = Modifier) {
    val filePath = uiState.filePath
    val fileList = uiState.fileList
    val context = LocalContext.current
    // These prefix checks are case-sensitive and decide only the label of the directory row.
    val isGuangyaPanPath = filePath != null && filePath.startsWith("guangya://")
    val isBaiduPanPath = filePath != null && filePath.startsWith("baidu://")
    val isPan123Path = filePath != null && filePath.startsWith("pan123://")
    // The return comes before the settings store is injected, so an empty state neither reads nor
    // subscribes to badge settings.
    val isEmpty = (filePath.isNullOrBlank()) && fileList.isEmpty()
    if (isEmpty) return

    val badgeSettingsStore: MediaBadgeSettingsStore = koinInject()
    val badgeSettings by badgeSettingsStore.settings.collectAsStateWithLifecycle()
    val mediaInfoLayout = badgeSettings.style

    val techInfo = uiState.techInfo
    val probedTechInfo = uiState.probedTechInfo
    val videoBadge = uiState.videoBadge
    val hdrBadge = uiState.hdrBadge
    val audioBadge = uiState.audioBadge

    // Badges for the media info surface, rebuilt whenever one of the badge inputs changes.
    val mediaInfoBadgeData = remember(
        techInfo, probedTechInfo, videoBadge, hdrBadge, audioBadge,
        uiState.filePath, uiState.fileList, uiState.contentRating, uiState.richMeta?.contentRating, mediaInfoLayout,
    ) {
        // This runs only when a remember key changes. A change to the badge style alone therefore
        // still rebuilds the badges.
        BadgeInputs.resolveBadges(uiState, MediaBadgeSurface.MediaInfo, null)
    }

    // Keying on fileList folds the list back to 20 entries whenever a different list arrives.
    var expanded by remember(fileList) { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Text(
            text = stringResource(R.string.detail_file_info),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Card holding the media badges, the directory and the file list.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(AppTheme.colors.surfaceVariant.copy(alpha = 0.5f))
                .padding(16.dp),
        ) {
            // ── Row 1: Media badges ──
            if (mediaInfoBadgeData.isNotEmpty()) {
                // When mediaId is null, the file path serves as the content id.
                MediaBadgeRow(mediaInfoBadgeData, contentId = uiState.mediaId ?: filePath.orEmpty(), style = mediaInfoLayout)
                Spacer(modifier = Modifier.height(16.dp))
            }

            // ── Row 2: Directory ──
            if (!filePath.isNullOrBlank()) {
                Text(
                    stringResource(R.string.detail_directory),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 13.sp,
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Backslashes become slashes so that Windows-style paths split on the same
                // separator.
                val normalizedPath = filePath.replace("\\", "/")
                // Guangya and Baidu paths show a fixed source name. Any other path shows its last
                // segment without the sourceId query, for example "D:\shows\ep01.mkv?sourceId=7"
                // becomes "ep01.mkv".
                val modeText = when {
                    isGuangyaPanPath -> stringResource(R.string.guangya_pan)
                    isBaiduPanPath -> stringResource(R.string.baidu_pan)
                    else -> normalizedPath.substringAfterLast("/").substringBefore("?sourceId=")
                }
                Text(
                    text = modeText,
                    modifier = Modifier
                        .clickable {
                            // The intent uses the original filePath, not the normalized one. When
                            // no app handles it, the exception is caught and the tap does nothing.
                            // Other exceptions are not caught.
                            try {
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW, filePath.toUri()),
                                )
                            } catch (e: ActivityNotFoundException) {
                            }
                        },
                    color = AppTheme.colors.accent,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Clip,
                    maxLines = 10,
                )
            }

            // ── Row 3: File list ──
            if (fileList.isNotEmpty()) {
                // The gap is added only when the directory row sits above, so the list never
                // starts with empty space.
                if (!filePath.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(16.dp))
                }
                Text(
                    stringResource(R.string.detail_file_list),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 13.sp,
                )
                Spacer(modifier = Modifier.height(6.dp))

                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Collapsed, a list of 35 files shows its first 20. Expanded, it shows all 35.
                    val displayFiles = if (expanded) fileList else fileList.take(20)
                    displayFiles.forEach { file ->
                        val isGuangya = file.path.startsWith("guangya://")
                                || file.path.startsWith("baidu://")
                                || file.path.startsWith("pan123://")
                        // The scheme is matched ignoring case and is passed only to the title
                        // fallback below. It is null when no known prefix matches.
                        val sourceType = when {
                            file.path.startsWith("guangya://", ignoreCase = true) -> SourceType.GUANGYAPAN
                            file.path.startsWith("baidu://", ignoreCase = true) -> SourceType.BAIDUPAN
                            file.path.startsWith("pan123://", ignoreCase = true) -> SourceType.PAN123
                            else -> null
                        }
                        // For cloud paths the name falls back in order: the sanitized file name,
                        // then the sanitized screen title, then a title taken from the path. Each
                        // later step is used only when the one before returns null. Other files
                        // show their name with the sourceId query removed.
                        val displayName = if (isGuangya) {
                            MediaTitleResolver.sanitizeTitle(file.name)
                                ?: MediaTitleResolver.sanitizeTitle(uiState.title)
                                ?: MediaTitleResolver.extractTitleFromPath(sourceType, file.path)
                        } else {
                            file.name.substringBefore("?sourceId=")
                        }
                        Text(
                            text = displayName,
                            color = if (file.isPrimary) {
                                AppTheme.colors.accent
                            } else {
                                AppTheme.colors.textSecondary
                            },
                            fontSize = 14.sp,
                            fontWeight = if (file.isPrimary) FontWeight.Medium else FontWeight.Normal,
                            modifier = Modifier.clickable {
                                try {
                                    // Each file opens its own path. A missing handler is ignored
                                    // in the same way as for the directory row.
                                    context.startActivity(Intent(Intent.ACTION_VIEW, file.path.toUri()))
                                } catch (e: ActivityNotFoundException) {
                                }
                            },
                        )
                    }
                }

                // Show expand/collapse toggle only when files exceed 20
                if (fileList.size > 20) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // The whole full-width strip is the tap target, and each tap flips expanded.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(6.dp))
                            .clickable { expanded = !expanded }
                            .padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Collapsed, the label gets the number of hidden files, for example 15 for
                        // a list of 35.
                        Text(
                            text = if (expanded) stringResource(R.string.file_info_collapse)
                            else stringResource(R.string.file_info_expand, fileList.size - 20),
                            color = AppTheme.colors.accent,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}
