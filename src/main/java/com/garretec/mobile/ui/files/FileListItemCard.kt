/*
 * Draws one row of a file list: a 48dp thumbnail or type icon on the left, the name with a
 * scrape-status badge and a size-and-time line in the middle, and a checkbox on the right only for
 * folders when removable is true. The left image is chosen in a fixed order: the remote thumbnail,
 * then the folder asset, then an asset named after the extension, then a generic video asset, and
 * finally a Material file icon. The checkbox shows dismissible as its checked state and passes
 * each change to onRemove. It is disabled when onRemove is null. Most colours come from
 * ColorsAccessor.currentPalette(), but the success and pending badges use fixed colours.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.database.entity.ScrapeStatus
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import coil3.compose.SubcomposeAsyncImage
import com.garretec.mobile.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文件列表项
 * @param file 文件条目
 * @param removable 是否为文件夹显示勾选框
 * @param onRemove 勾选状态变化回调，为空时勾选框不可用
 * @param dismissible 勾选框是否已勾选
 * @param imageLoader Coil ImageLoader 实例
 */
@Composable
fun ColumnScope.FileListItemCard(
    file: FileEntry,
    removable: Boolean,
    onRemove: ((Boolean) -> Unit)?,
    dismissible: Boolean,
    imageLoader: ImageLoader,
) {
    // The middle column has weight 1f, so it takes whatever width is left and the 48dp image and
    // the checkbox keep their own size.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧缩略图
        Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
            // A null or empty thumbnailUrl skips the network load. A folder that has a thumbnail
            // shows the thumbnail, not the folder icon, because this branch is checked first.
            if (file.thumbnailUrl?.isNotEmpty() == true) {
                // While the image loads, the loading slot shows ImagePlaceholderContent(file).
                // ContentScale.Crop fills the whole 48dp box and cuts off whatever overflows.
                SubcomposeAsyncImage(
                    model = file.thumbnailUrl,
                    contentDescription = file.name,
                    imageLoader = imageLoader,
                    modifier = Modifier.fillMaxSize(),
                    loading = { ImagePlaceholderContent(file) },
                    contentScale = ContentScale.Crop,
                )
            } else if (file.isDirectory) {
                AsyncImage(
                    model = "file:///android_asset/icons/folder.svg",
                    contentDescription = stringResource(R.string.files_folder_icon),
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                // 这些扩展名有同名图标
                val videoExts = setOf(
                    "ass",
                    "avi",
                    "flv",
                    "iso",
                    "mov",
                    "mp4",
                    "rmvb",
                    "srt",
                    "ts",
                    "webm",
                    "wmv",
                    "mkv",
                )
                // substringAfterLast returns "" when the name has no dot, so "README" matches
                // nothing. "Movie.MKV" becomes "mkv" and loads icons/mkv.svg. For "a.tar.gz" only
                // the last part, "gz", is checked.
                val ext = file.name.substringAfterLast('.', "").lowercase()
                // The checks run in order. An exact extension match gets its own asset, m4v and
                // m2ts share the video asset, and otherwise isVideoFile decides. A null result
                // falls through to the Material icon.
                val iconName = when {
                    ext in videoExts -> ext
                    ext in setOf("m4v", "m2ts") -> "video"
                    else -> {
                        // isVideoFile is given the full original name, not the lowercased
                        // extension.
                        if (isVideoFile(file.name)) "video" else null
                    }
                }
                if (iconName != null) {
                    AsyncImage(
                        model = "file:///android_asset/icons/${iconName}.svg",
                        contentDescription = stringResource(R.string.files_file_type_icon),
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    // The fallback icon has a null contentDescription, so accessibility services
                    // treat it as decorative.
                    Icon(
                        imageVector = Icons.Filled.InsertDriveFile,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        tint = ColorsAccessor.currentPalette().textSecondary,
                    )
                }
            }
        }

        Spacer(Modifier.width(12.dp))

        // 中间文件名与信息
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // The name has weight 1f, which keeps the status badge at the right end. Long names
            // wrap to at most two lines and then end with an ellipsis.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // 文件名
                Text(
                    text = file.name,
                    modifier = Modifier.weight(1f),
                    color = ColorsAccessor.currentPalette().textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )

                // 刮削状态指示
                when (file.scrapeStatus) {
                    // The success and pending badges use fixed hex colours that ignore the
                    // palette, while the failure badge follows the palette accent. Any status not
                    // listed here shows no badge.
                    ScrapeStatus.SUCCESS -> {
                        // 成功：绿色
                        Icon(
                            imageVector = Icons.Filled.CheckCircle,
                            contentDescription = stringResource(R.string.files_scrape_status_success),
                            modifier = Modifier.size(18.dp),
                            tint = Color(0xFF4CAF50)
                        )
                    }

                    ScrapeStatus.REASONING -> {
                        // 待刮削：橙色
                        Icon(
                            imageVector = Icons.Filled.Schedule,
                            contentDescription = stringResource(R.string.files_scrape_status_pending_reasoning),
                            modifier = Modifier.size(18.dp),
                            tint = Color(0xFFFFA726)
                        )
                    }

                    // The failure badge's tint changes with the palette because it reads the
                    // accent colour.
                    ScrapeStatus.REASONING_FAILED -> {
                        // 刮削失败
                        Icon(
                            imageVector = Icons.Filled.ErrorOutline,
                            contentDescription = stringResource(R.string.files_scrape_status_reasoning_failed),
                            modifier = Modifier.size(18.dp),
                            tint = ColorsAccessor.currentPalette().accent
                        )
                    }

                    else -> {}
                }
            }

            // Folders show only the time in this row. modifiedTime goes to Date(long) as epoch
            // milliseconds and is formatted in the device's default locale and time zone.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // 文件大小（文件夹不显示）
                if (!file.isDirectory) {
                    // The units are powers of 1024. For example, 1023 gives "1023 B", 1536 gives
                    // "1.5 KB" and 5368709120 gives "5.00 GB". Only GB uses two decimals.
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma. A negative size falls into the first branch and prints as bytes.
                    val sizeStr = when {
                        file.size < 1024 -> "${file.size} B"
                        file.size < 1024 * 1024 -> "${String.format("%.1f", file.size / 1024.0)} KB"
                        file.size < 1024 * 1024 * 1024 -> "${
                            String.format(
                                "%.1f",
                                file.size / (1024.0 * 1024.0)
                            )
                        } MB"

                        else -> "${
                            String.format(
                                "%.2f",
                                file.size / (1024.0 * 1024.0 * 1024.0)
                            )
                        } GB"
                    }
                    Text(
                        text = sizeStr,
                        color = ColorsAccessor.currentPalette().textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // 时间
                Text(
                    text = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm",
                        Locale.getDefault()
                    ).format(Date(file.modifiedTime)),
                    color = ColorsAccessor.currentPalette().textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // 右侧勾选框（仅文件夹显示）
        if (file.isDirectory && removable) {
            // remember keyed on onRemove keeps the same lambda across recompositions until
            // onRemove changes, so Checkbox gets a stable parameter. The ?.invoke guards the null
            // case, which enabled = false also blocks.
            val onCheckedChange: (Boolean) -> Unit = remember(onRemove) {
                { checked: Boolean -> onRemove?.invoke(checked) }
            }
            // The test tag is built from the file name, so two folders with the same name get the
            // same tag. Because disabledCheckedColor is set, a checked box with no onRemove is
            // drawn in textSecondary.
            Checkbox(
                checked = dismissible,
                onCheckedChange = onCheckedChange,
                enabled = onRemove != null,
                modifier = Modifier.testTag("scope:${file.name}"),
                colors = CheckboxDefaults.colors(
                    checkedColor = ColorsAccessor.currentPalette().accent,
                    uncheckedColor = ColorsAccessor.currentPalette().textSecondary,
                    checkmarkColor = ColorsAccessor.currentPalette().onAccent,
                    disabledCheckedColor = ColorsAccessor.currentPalette().textSecondary,
                ),
            )
        }
    }
}
