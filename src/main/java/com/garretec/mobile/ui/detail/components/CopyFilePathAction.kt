/*
 * Copies the version's file path to the clipboard as plain text when clicked, then records an info
 * log entry.
 */
package com.garretec.mobile.ui.detail.components

import android.content.ClipData
import android.content.Context
import com.garretec.mobile.domain.detail.version.MediaVersion
import timber.log.Timber

/** 复制文件路径到剪贴板的 onClick 块 */
internal class CopyFilePathAction(
    private val context: Context,
    private val version: MediaVersion,
    private val selected: Boolean,
    private val directory: String?,
) : () -> Unit {
    override fun invoke() {
        val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("文件路径", version.filePath))
        // selected and directory feed only this log, and directory is reduced to whether it is
        // non-null.
        Timber.i("[DetailVersions] file path copied origin=%s selected=%s hasDirectory=%s", version.origin, selected, directory != null)
    }
}
